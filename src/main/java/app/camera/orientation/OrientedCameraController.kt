/*
 * Extends BaseFilter to turn its image in 90-degree steps by rewriting its texture coordinates
 * and, for quarter turns, swapping the width and height it records. setSize reads the stored
 * rotation, so setRotation should run first.
 */
package app.camera.orientation

import android.content.Context

class OrientedCameraController(context: Context) : BaseFilter(context) {

    private var rotation = 0f

    // Rewrites the texture coordinates so the image matches the given rotation
    fun setRotation(rotation: Float) {
        this.rotation = rotation

        // Only exactly 0, 90, 180 or 270 rewrites the buffer; any other value is stored but leaves
        // the coordinates unchanged.
        if (rotation == 0f) {
            texCoordBuffer?.clear()

            val texArray = floatArrayOf(
                0f, 1f,
                1f, 1f,
                0f, 0f,
                1f, 0f
            )

            texCoordBuffer?.put(texArray)

        } else if (rotation == 90f) {
            texCoordBuffer?.clear()

            val texArray = floatArrayOf(
                0f, 0f,
                0f, 1f,
                1f, 0f,
                1f, 1f
            )

            texCoordBuffer?.put(texArray)
        } else if (rotation == 180f) {
            // The 180 set is the 0 set in reverse vertex order, and the 270 set is the 90 set
            // reversed.
            texCoordBuffer?.clear()

            val texArray = floatArrayOf(
                1f, 0f,
                0f, 0f,
                1f, 1f,
                0f, 1f
            )

            texCoordBuffer?.put(texArray)
        } else if (rotation == 270f) {
            texCoordBuffer?.clear()

            val texArray = floatArrayOf(
                1f, 1f,
                1f, 0f,
                0f, 1f,
                0f, 0f
            )

            texCoordBuffer?.put(texArray)
        }
    }

    /**
     * Quarter turns store swapped dimensions directly without calling super, and other rotation
     * values change nothing.
     */
    override fun setSize(width: Int, height: Int){
        if(rotation == 0f || rotation == 180f){
            super.setSize(width, height)
        }else if(rotation == 90f || rotation == 270f){
            this.width = height
            this.height = width
        }
    }

}
