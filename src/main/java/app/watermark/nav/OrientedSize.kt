/*
 * Pairs a stored width and height with a rotation in degrees, and reports the size as it appears
 * once that rotation is applied.
 */
package app.watermark.nav

class OrientedSize {
    var width: Int = 0
    var height: Int = 0
    var rotation: Int = 0

    constructor()

    constructor(width: Int, height: Int, rotation: Int) {
        this.width = width
        this.height = height
        this.rotation = rotation
    }

    /**
     * Odd quarter turns count as rotated: 90 gives 1 and 270 gives 3, so both are true, while 180
     * gives 2 and 45 gives 0, so both are false.
     */
    val isRotated: Boolean
        get() = (rotation / 90 % 2) == 1

    // swap
    val displayWidth: Int
        get() = if (this.isRotated) height else width

    // swap
    val displayHeight: Int
        get() = if (this.isRotated) width else height
}
