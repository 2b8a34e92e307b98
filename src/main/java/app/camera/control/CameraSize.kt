/*
 * Width and height pair compared by value on both fields; the hash is 31 times width plus height,
 * so 1920 by 1080 gives 60600.
 */
package app.camera.control

data class CameraSize(
    val width: Int,
    val height: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CameraSize) return false

        if (width != other.width) return false
        if (height != other.height) return false

        return true
    }

    override fun hashCode(): Int {
        return 31 * width.hashCode() + height.hashCode()
    }

    override fun toString(): String {
        return "Size(w=$width, h=$height)"
    }
}
