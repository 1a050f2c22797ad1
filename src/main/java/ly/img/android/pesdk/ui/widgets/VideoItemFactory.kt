package ly.img.android.pesdk.ui.widgets

import composition.CompositionPart

/**
 * Maps each composition part to a composer view item.
 */
object VideoItemFactory : (CompositionPart) -> VideoComposerView.VideoItem {
    override fun invoke(source: CompositionPart) = VideoComposerView.VideoItem(source)
}
