/*
 * An m_2 image node with an extra flag that marks it as a video.
 */
package im.crisp.client.internal.image;

import kg.m_2;

public final class VideoImageNode extends m_2 {
    /**
     * Stays false unless the three-argument constructor sets it.
     */
    private boolean isVideo;

    public VideoImageNode(String destination, String title) {
        super(destination, title);
    }

    public VideoImageNode(String destination, String title, boolean isVideo) {
        super(destination, title);
        this.isVideo = isVideo;
    }

    public VideoImageNode() {
        super();
    }

    public boolean isVideo() {
        return isVideo;
    }

    @Override
    public String toStringAttributes() {
        // Adds the flag to the parent's debug attributes.
        return super.toStringAttributes() + ", isVideo=" + isVideo;
    }
}
