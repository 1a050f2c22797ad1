/*
 * Keeps one quad of four vertices, each with a 2D position and a texture coordinate, in a GL array
 * buffer and draws it as a triangle strip. The update methods write corners into vertexCoords or
 * textureCoords and set needUpdate. bindToProgram then repacks both arrays through fillBuffer and
 * uploads them with uploadBuffer, creating the GL buffer first when bufferId is -1, and points
 * a_position and a_texCoord at it. onRelease drops the GL buffer and cached attribute locations,
 * so the next bindToProgram rebuilds them; draw and disableAttributes follow a bindToProgram.
 */
package app.gl;

import debug.DebugTrace;
import ly.img.pool.PooledMatrix;
import ly.img.pool.PooledRect;
import kotlin.jvm.internal.Intrinsics;
import math.PointUtils;
import utils.DimensionUtils;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Arrays;

public final class GlRect extends GlContextListener {
    /**
     * GL buffer object name, or -1 while none exists; created in bindToProgram and reset by
     * onRelease.
     */
    public int bufferId;
    /**
     * Four corners as u,v pairs (8 floats) in normalized texture space; packed after the positions
     * on each refill.
     */
    public final float[] textureCoords;
    /**
     * Four corners as x,y pairs in normalized device coordinates; the default quad orders them
     * top-left, bottom-left, top-right, bottom-right to suit the triangle strip.
     */
    public final float[] vertexCoords;
    /**
     * Direct, native-order staging data for the GL buffer; its position is left at 0 so uploads
     * read from the start.
     */
    public FloatBuffer buffer;
    /**
     * Chooses GL_STATIC_DRAW instead of GL_DYNAMIC_DRAW in uploadBuffer.
     */
    public final boolean isStatic;
    /**
     * When true the next uploadBuffer reallocates GPU storage with glBufferData; set whenever
     * buffer is replaced or the GL buffer is deleted.
     */
    public boolean needsFullUpload;
    public int positionLocation;
    public int texCoordLocation;
    /**
     * Set by every update method and by onRebound; tells bindToProgram to refill and upload
     * buffer.
     */
    public boolean needUpdate;
    /**
     * Count of position floats (not vertices) last passed to fillBuffer, 8 for a quad; used for
     * the packed texture offset.
     */
    public int vertexCount;
    /**
     * True for packed layout (all positions, then all texture coordinates), false for interleaved
     * x,y,u,v.
     */
    public boolean isPacked;
    /**
     * Interleaved x,y,u,v for the full-screen quad in triangle-strip order; the top vertices
     * sample v=1.
     */
    public static final float[] FULL_RECT_VERTICES =
            {
                    -1.0f, 1.0f, 0.0f, 1.0f,
                    -1.0f, -1.0f, 0.0f, 0.0f,
                    1.0f, 1.0f, 1.0f, 1.0f,
                    1.0f, -1.0f, 1.0f, 0.0f
            };
    public static final void updateShapeFromRect(GlRect glRect, PooledRect rect, PooledMatrix matrix, PooledRect contextRect, int invalidationFlag) {
        // Bit 0x2 means the matrix argument was omitted
        if ((invalidationFlag & 0x2) != 0) {
            matrix = null;
        }
        Intrinsics.checkNotNullParameter(rect, "rect");
        Intrinsics.checkNotNullParameter(contextRect, "contextRect");
        // Corners are written straight into glRect.vertexCoords and transformed by matrix before
        // conversion, so matrix works in the same space as rect.
        float[] destPoints = glRect.vertexCoords;
        rect.getCorners(destPoints, false);
        if (matrix != null) {
            matrix.mapPoints(destPoints);
        }
        PointUtils.toGlCoordinates(contextRect, destPoints);
        glRect.needUpdate = true;
    }

    public static final void updateTexturePositions(GlRect glRect, PooledRect tileRect, int textureWidth, int textureHeight, float rotation, int invalidationFlag) {
        Intrinsics.checkNotNullParameter(tileRect, "tileRect");
        // Bit 0x20 means the rotation argument was omitted
        boolean rotationOmitted = (invalidationFlag & 0x20) != 0;
        float angle = rotationOmitted ? 0.0F : rotation;
        float[] destPosData = glRect.textureCoords;
        // Corners arrive in texture pixels; the loop turns them into 0..1 values.
        tileRect.getCorners(destPosData, true);
        Intrinsics.checkNotNullParameter(destPosData, "absolutePosData");
        int length = destPosData.length;

        // Even indices are x, odd are y: a corner at x=256 in a 512-wide texture becomes 0.5. The
        // division is in float, so a zero width or height gives infinity or NaN, not an exception.
        for (int index = 0; index < length; ++index) {
            boolean isX = (index & 1) == 0;
            if (isX) {
                destPosData[index] /= textureWidth;
            } else {
                destPosData[index] /= textureHeight;
            }
        }

        if (angle != 0.0F) {
            PooledMatrix matrix = PooledMatrix.obtain();
            // Rotates about the texture centre (0.5, 0.5) in normalized space; the pooled matrix
            // is recycled straight after use.
            matrix.setRotate(angle, 0.5F, 0.5F);
            matrix.mapPoints(destPosData);
            matrix.recycle2();
        }

        glRect.needUpdate = true;
    }

    public final void uploadBuffer() {
        // 34962 is GL_ARRAY_BUFFER; checkNotNull throws when buffer is null.
        GLES20.glBindBuffer(34962, bufferId);
        // A full upload allocates capacity*4 bytes (4 per float) with the usage hint; otherwise
        // the existing storage is overwritten from offset 0, which works because fillBuffer forces
        // a full upload whenever the size changes.
        if (needsFullUpload) {
            FloatBuffer data = buffer;
            Intrinsics.checkNotNull(data);
            GLES20.glBufferData(
                    34962,
                    data.capacity() * 4,
                    buffer,
                    isStatic ? 35044 : 35048
            );
            needsFullUpload = false;
        } else {
            FloatBuffer data = buffer;
            Intrinsics.checkNotNull(data);
            GLES20.glBufferSubData(
                    34962,
                    0,
                    data.capacity() * 4,
                    buffer
            );
        }

        GLES20.glBindBuffer(34962, 0);
    }

    public final void updateShape(PooledRect rect, PooledMatrix matrix, int contextWidth, int contextHeight) {
        float[] shapePoints = vertexCoords;
        rect.getCorners(shapePoints, false);
        if (matrix != null) {
            matrix.mapPoints(shapePoints);
        }

        // Pixels map to NDC: with contextWidth 1000, x=0 gives -1 and x=1000 gives 1; y is
        // flipped, so y=0 gives 1 and y=contextHeight gives -1.
        float halfWidth = (float) contextWidth / 2.0F;
        float halfHeight = (float) contextHeight / 2.0F;
        int index = 0;

        // Convert pixel coordinates to normalized device coordinates
        for (int length = shapePoints.length; index < length; ++index) {
            boolean isX = (index & 1) == 0;
            if (isX) {
                shapePoints[index] = -1.0F + shapePoints[index] / halfWidth;
            } else {
                shapePoints[index] = 1.0F - shapePoints[index] / halfHeight;
            }
        }

        needUpdate = true;
    }

    @Override
    public final void onRebound() {
        // Forces the next bindToProgram to re-upload the vertex data.
        needUpdate = true;
    }

    @Override
    public final void onRelease() {
        // Only a created buffer is deleted; glFinish blocks until GL has run the delete, and
        // needsFullUpload makes the next upload allocate storage on the new buffer.
        if (bufferId != -1) {
            int[] buffers = new int[] { bufferId };
            GLES20.glDeleteBuffers(
                    1,
                    buffers,
                    0
            );
            GLES20.glFinish();
            bufferId = -1;
            needsFullUpload = true;
        }

        // Clearing the locations makes bindToProgram query them again from the next program.
        positionLocation = -1;
        texCoordLocation = -1;
    }

    public final void bindToProgram(GlProgram program) {
        Intrinsics.checkNotNullParameter(program, "program");
        if (needUpdate) {
            needUpdate = false;
            float[] shapePos = vertexCoords;
            Intrinsics.checkNotNullParameter(shapePos, "shapePos");
            float[] texturePos = textureCoords;
            Intrinsics.checkNotNullParameter(texturePos, "texturePos");
            // A changed static shape is still updated, but the change is logged with a trace and a
            // full reallocation is forced.
            if (isStatic) {
                Log.e("OpenGl", "Do not change the vertices data of an static GlShape! " + DebugTrace.currentTrace());
                needsFullUpload = true;
            }

            // First bind: create the GL buffer and upload the current contents once before the
            // refill below.
            if (bufferId == -1) {
                int[] buffers = new int[1];
                GLES20.glGenBuffers(
                        1,
                        buffers,
                        0
                );
                bufferId = buffers[0];
                uploadBuffer();
            }

            fillBuffer(shapePos, texturePos);
            uploadBuffer();
        }

        program.use();
        // Covers binds where needUpdate was false, so a buffer exists before attributes point at
        // it.
        if (bufferId == -1) {
            int[] buffers = new int[1];
            GLES20.glGenBuffers(
                    1,
                    buffers,
                    0
            );
            bufferId = buffers[0];
            uploadBuffer();
        }

        // Both locations are fetched together, keyed only on positionLocation, and reused until
        // onRelease.
        if (positionLocation == -1) {
            positionLocation = program.getAttributeLocation("a_position", true);
            texCoordLocation = program.getAttributeLocation("a_texCoord", false);
        }

        GLES20.glBindBuffer(34962, bufferId);
        // Byte offset of the texture coordinates in packed layout: vertexCount is the position
        // float count, so 8 floats * 4 bytes = 32.
        int textureOffset = vertexCount * 4;
        if (isPacked) {
            // All positions first, followed by all texture coordinates
            GlUtils.setVertexAttribPointer(positionLocation, 0, 0);
            GlUtils.setVertexAttribPointer(texCoordLocation, 0, textureOffset);
        } else {
            // Interleaved x, y, u, v per vertex
            GlUtils.setVertexAttribPointer(positionLocation, 16, 0);
            // Stride 16 bytes is 4 floats per vertex; u,v start 8 bytes (2 floats) into each
            // vertex.
            GlUtils.setVertexAttribPointer(texCoordLocation, 16, 8);
        }

        GlUtils.enableVertexAttrib(positionLocation);
        GlUtils.enableVertexAttrib(texCoordLocation);
        DimensionUtils.checkGlError();
        GLES20.glBindBuffer(34962, 0);
    }

    public final void disableAttributes() {
        // Nothing to disable when no GL buffer was ever created.
        if (bufferId != -1) {
            GLES20.glBindBuffer(34962, bufferId);
            GlUtils.disableVertexAttrib(positionLocation);
            GlUtils.disableVertexAttrib(texCoordLocation);
            GLES20.glBindBuffer(34962, 0);
        }
    }

    public final void draw() {
        // Mode 5 is GL_TRIANGLE_STRIP: the four vertices form two triangles from the attributes
        // set by bindToProgram.
        GLES20.glDrawArrays(
                5,
                0,
                4
        );
    }

    /**
     * Packs shapePos then texturePos and switches to packed layout. The existing buffer is reused
     * only when its capacity equals twice the position count; otherwise a direct, native-order
     * buffer of 2*n floats is allocated and needsFullUpload set. texturePos is expected to match
     * shapePos in length, since a longer one overflows the buffer.
     */
    public final void fillBuffer(float[] shapePos, float[] texturePos) {
        boolean sizeMatches = false;
        int size = shapePos.length;
        vertexCount = size;
        isPacked = true;
        FloatBuffer target = buffer;
        if (target != null) {
            size = target.capacity();
            int count = vertexCount;
            if (size == (count + count)) {
                sizeMatches = true;
            }

            target = sizeMatches ? target : null;
            if (target == null) {
                needsFullUpload = true;
                size = vertexCount;
                target = ByteBuffer.allocateDirect(4 * (size + size)).order(ByteOrder.nativeOrder()).asFloatBuffer();
            }
        } else {
            needsFullUpload = true;
            size = vertexCount;
            ByteBuffer bytes = ByteBuffer.allocateDirect(4 * (size + size));
            target = bytes.order(ByteOrder.nativeOrder()).asFloatBuffer();
        }

        // Writing starts at 0 and the position is rewound so GL reads the whole buffer.
        target.position(0);
        target.put(shapePos);
        target.put(texturePos);
        target.position(0);
        buffer = target;
    }

    @Override
    public final String toString() {
        String vertexText = Arrays.toString(vertexCoords);

        return "GlRect(vertexCords=" + vertexText + ", textureCords=" + Arrays.toString(textureCoords)+ ", needUpdate=" + needUpdate + ')';
    }

    public GlRect() {
        super();
        this.texCoordLocation = -1;
        this.positionLocation = -1;
        this.bufferId = -1;
        this.isStatic = false;
        // Interleaved data with isPacked false: binds use stride 16 until an update sets
        // needUpdate and fillBuffer repacks vertexCoords and textureCoords.
        float[] absoluteVertexCoords = FULL_RECT_VERTICES;
        this.isPacked = false;
        FloatBuffer buffer = this.buffer;
        boolean sizeMatches;
        FloatBuffer target;
        if (buffer != null) {
            sizeMatches = false;
            int capacity = buffer.capacity();
            if (capacity == 16) {
                sizeMatches = true;
            }

            FloatBuffer reused = sizeMatches ? buffer : null;
            target = reused;
            if (reused == null) {
                this.needsFullUpload = true;
                ByteBuffer bytes = ByteBuffer.allocateDirect(4 * 16);
                target = bytes.order(ByteOrder.nativeOrder()).asFloatBuffer();
            }
        } else {
            this.needsFullUpload = true;
            ByteBuffer bytes = ByteBuffer.allocateDirect(16 * 4);
            target = bytes.order(ByteOrder.nativeOrder()).asFloatBuffer();
        }

        buffer = target;
        buffer.position(0);
        buffer.put(absoluteVertexCoords);
        buffer.position(0);
        this.buffer = buffer;
        // Default quad arrays for later packed refills; textureCoords has v reversed relative to
        // FULL_RECT_VERTICES.
        this.vertexCoords = new float[]{-1.0F, 1.0F, -1.0F, -1.0F, 1.0F, 1.0F, 1.0F, -1.0F};
        this.textureCoords = new float[]{0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 1.0F, 1.0F};
    }

    public GlRect(float[] absoluteVertexCords) {
        super();
        this.texCoordLocation = -1;
        this.positionLocation = -1;
        this.bufferId = -1;
        // Deinterleaves a 16-float x,y,u,v array: i*2 - i%2 picks indices 0,1,4,5,8,9,12,13
        // (positions), and the second loop's i*2+2 - i%2 picks 2,3,6,7,10,11,14,15 (texture
        // coordinates).
        float[] relativeVertexCords = new float[8];

        int i;
        for (i = 0; i < 8; ++i) {
            relativeVertexCords[i] = absoluteVertexCords[i * 2 - i % 2];
        }

        float[] textureCoords = new float[8];

        for (i = 0; i < 8; ++i) {
            textureCoords[i] = absoluteVertexCords[i * 2 + 2 - i % 2];
        }

        this.isStatic = false;
        this.fillBuffer(relativeVertexCords, textureCoords);
        this.vertexCoords = new float[]{-1.0F, 1.0F, -1.0F, -1.0F, 1.0F, 1.0F, 1.0F, -1.0F};
        this.textureCoords = new float[]{0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 1.0F, 1.0F};
    }

    public GlRect(float[] vertexCoords, float[] textureCoords, boolean isStatic) {
        super();
        this.texCoordLocation = -1;
        this.positionLocation = -1;
        this.bufferId = -1;
        this.isStatic = isStatic;
        this.fillBuffer(vertexCoords, textureCoords);
        // The caller's arrays are stored as given, so the update methods write into them.
        this.vertexCoords = vertexCoords;
        this.textureCoords = textureCoords;
    }

    /**
     * Same quad as FULL_RECT_VERTICES with v reversed, so the top vertices sample v=0.
     */
    public static final float[] FULL_RECT_FLIPPED_VERTICES = {-1.0f, 1.0f, 0.0f, 0.0f, -1.0f, -1.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 1.0f, -1.0f, 1.0f, 1.0f};
}
