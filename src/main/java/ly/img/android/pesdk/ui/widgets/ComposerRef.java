/*
 * Immutable holder for one VideoComposerView reference, fixed at construction.
 */
package ly.img.android.pesdk.ui.widgets;

public final class ComposerRef {
    public final VideoComposerView composer;

    public ComposerRef(VideoComposerView composer) {
        this.composer = composer;
    }
}
