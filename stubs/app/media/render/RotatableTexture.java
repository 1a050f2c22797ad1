// Stand-in for the img.ly editor SDK's rotated frame texture (not served by any registry).
package app.media.render;

/**
 * A texture whose frames are shown turned by a multiple of 90 degrees, such as a camera or video
 * frame; width and height are the frame's unrotated size.
 */
public abstract class RotatableTexture extends FrameInfo {
    public int width;
    public int height;

    public RotatableTexture(int textureTarget) {
        super(textureTarget);
    }

    /** The clockwise rotation in degrees: 0, 90, 180 or 270. */
    public abstract int getRotation();
}
