/*
 * Function object that wraps each composition part in a new VideoItem.
 */
package ly.img.android.pesdk.ui.widgets

import media.LinkTarget as CompositionPart

object VideoItemFactory : (CompositionPart) -> VideoComposerView.VideoItem {
    override fun invoke(source: CompositionPart) = VideoComposerView.VideoItem(source)
}
