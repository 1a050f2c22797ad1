// Stand-in for the img.ly editor SDK's layer quad (GlLayerRect; not served by any registry).
package glcanvas

import app.gl.GlProgram
import app.gl.GlRect
import ly.img.pool.PooledMatrix
import ly.img.pool.PooledRect

/**
 * The quad a layer is drawn with: its corners are a rect mapped by a matrix into the region being
 * rendered, its texture coordinates the same corners relative to a texture rect.
 */
class GlLayerRect {
    val rect: GlRect = GlRect()

    fun setShape(shape: PooledRect, matrix: PooledMatrix?, region: PooledRect) {
        GlRect.updateShapeFromRect(rect, shape, matrix, region, 0)
    }

    fun setTexture(shape: PooledRect, matrix: PooledMatrix?, textureRect: PooledRect) {
        // Writes straight into the rect's own texture-coordinate array, so no copy is needed.
        val points = rect.textureCoords
        shape.getCorners(points, false)
        // A null matrix leaves the corners where the shape put them.
        matrix?.mapPoints(points)
        // Even indices are x and odd ones y, each made relative to the texture rect: x 150 with a
        // rect from 100 that is 200 wide gives (150 - 100) / 200 = 0.25. A zero-width or
        // zero-height rect gives infinite or NaN coordinates.
        for (index in points.indices) {
            points[index] = if (index % 2 == 0) {
                (points[index] - textureRect.left) / textureRect.width()
            } else {
                (points[index] - textureRect.top) / textureRect.height()
            }
        }
        // Marks the coordinates as changed so the rect knows they differ from what it last used.
        rect.needUpdate = true
    }

    /** Makes the program current and binds the quad's vertex attributes to it. */
    fun enable(program: GlProgram) {
        rect.bindToProgram(program)
    }

    fun disable() {
        rect.disableAttributes()
    }
}
