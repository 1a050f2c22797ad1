package ly.img.android.pesdk.backend.model.state

import authorization.ExportListener

import model.ImageSize

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.state.manager.ImglyState

import app.editor2.WatermarkRenderThread

/**
 * Load State hold the final [ImageSource] and will return null if no source could be loaded
 * [imageSource] can be null. Record the [loadStatus].
 */
open class LoadState : ImglyState() {

  private var imageSourceValue: ImageSource? = null
  private var videoSourceValue: VideoSource? = null

  /**
   * Returns the image source if [exportType] is [ExportListener.PESDK] or null if not
   */
  val imageSource: ImageSource?
    get() = if (getConfigType() == ExportListener.PESDK) imageSourceValue else null

  /**
   * Returns the video source if [exportType] is [ExportListener.VESDK] or null if not
   */
  val videoSource: VideoSource?
    get() = if (getConfigType() == ExportListener.VESDK) videoSourceValue else null

  /**
   * Get source's image size
   */
  val size: ImageSize
    get() = imageSource?.size
            ?: videoSource?.fetchFormatInfo()?.rotatedSize
            ?: ImageSize.ZERO

  /**
   * True if the source is not correct for the current [exportType]
   */
  val isUnsupported: Boolean
    get() = (getConfigType() == ExportListener.PESDK && loadStatus != IMAGE_LOADED) ||
        (getConfigType() == ExportListener.VESDK && loadStatus != VIDEO_LOADED)

  private val loadSettings: LoadSettings by lazy { getStateModel(LoadSettings::class.java) }

  /**
   * Current ready status to know and react on [IS_READY] events
   */
  var loadStatus = UNDEFINED

  private var loadPending: Boolean = false

  internal fun requestLoadOrReset(showState: EditorShowState) {
    // loadPending prevents a second loader thread while one is still running.
    if (showState.loadRequested && !loadPending) {
      loadPending = true

      val threadName = "ImageSourcePathLoad" + System.identityHashCode(null)
      WatermarkRenderThread(threadName, 1, this).start()
    }
  }

  fun load() {
    val sourceUri = loadSettings.source

    if (sourceUri != null) {
      ImageSource.create(sourceUri).apply {
        if (isSupportedImage()) {
          imageSourceValue = this
          loadStatus = IMAGE_LOADED
        }
      }

      // Uses the type-filtered getter, so in video mode a supported image still leads to the video
      // attempt.
      if (imageSource == null) {

        val videoSource = VideoSource.create(sourceUri)
            .also { videoSourceValue = it }

        if (videoSource.fetchFormatInfo() != null) {
          loadStatus = VIDEO_LOADED
        }

      }
    } else {
      // With no source the load ends as broken, like an unsupported source.
      loadStatus = NO_SOURCE_OR_NOT_SUPPORTED
    }

    loadPending = false

    // A source that was neither a supported image nor a video with format info ends up broken.
    if (loadStatus == UNDEFINED) {
      loadStatus = NO_SOURCE_OR_NOT_SUPPORTED
    }
    dispatchEvent(IS_READY, false)
    if (loadStatus == NO_SOURCE_OR_NOT_SUPPORTED) {
      dispatchEvent(SOURCE_IS_BROKEN, false)
    }
    // Can fire together with SOURCE_IS_BROKEN, since a broken source also fails the status check.
    if (isUnsupported) {
      dispatchEvent(SOURCE_IS_UNSUPPORTED, false)
    }
  }

  companion object {
    /**
     * Status to init the machine, undefined
     *
     * @see LoadState.load
     */
    const val UNDEFINED = 1
    /**
     * There is no source or not supported format
     *
     * @see [UNDEFINED]
     */
    const val NO_SOURCE_OR_NOT_SUPPORTED = UNDEFINED + 1

    /**
     * The [ImageSource] have a image source format
     *
     * @see [UNDEFINED]
     * @see ImageSource.isSupportedImage
     */
    const val IMAGE_LOADED = 3

    /**
     * The Video has a supported format
     *
     * @see [UNDEFINED]
     * @see VideoSource.fetchFormatInfo
     */
    const val VIDEO_LOADED = 4

    /**
     * Event: The image source is ready to use
     */
    const val IS_READY = "LoadState.IS_READY"

    /**
     * Event: The source is broken
     */
    const val SOURCE_IS_BROKEN = "LoadState.SOURCE_IS_BROKEN"

    /**
     * Event: The source is unsupported
     */
    const val SOURCE_IS_UNSUPPORTED = "LoadState.SOURCE_IS_UNSUPPORTED"
  }

  // w5-editor:
  /**
   * True when the loaded source is an image.
   */
  fun isImageSource(): Boolean = loadStatus == IMAGE_LOADED
  // w5-rox-save:
  /** The load status as a number ([IMAGE_LOADED] for an image source). */
  val sourceKind: Int
    get() = loadStatus
  // w5-rox-render:
  /** The kind of source [load] found, as the load operation reads it. */
  enum class SourceType { UNKNOWN, BROKEN, IMAGE, VIDEO }

  val sourceType: SourceType
    get() = when (loadStatus) {
      IMAGE_LOADED -> SourceType.IMAGE
      VIDEO_LOADED -> SourceType.VIDEO
      NO_SOURCE_OR_NOT_SUPPORTED -> SourceType.BROKEN
      else -> SourceType.UNKNOWN
    }
}
