// Stand-in for the img.ly editor SDK's image loader numbering (not served by any registry).
package loaders

/** Numbers the image loaders of image views in turn, 0 to 7, for their task names. */
object SourceLoaderIds {
    @JvmField
    var lastId: Int = 0
}
