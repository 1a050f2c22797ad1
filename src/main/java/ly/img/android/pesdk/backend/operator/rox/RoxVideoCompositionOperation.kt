/*
 * Renders the current frame of a multi-part video composition into resultTexture. Two
 * VideoPartTexture slots form a double buffer: currentBufferIndex selects the part being shown,
 * and the other slot is loaded with the upcoming part and seeked to its start, so switchToPart can
 * swap slots instead of loading again. doOperation runs under the fair renderLock. It announces
 * readiness once, rounds the current time, picks and seeks the part, and draws the decoded frame,
 * cropped and fitted into the requested region. The time comes from the trim start plus renderTime
 * while exporting, and from the playback timer otherwise. updateAudioPlayback keeps the audio
 * player in step with the video state, and the release hooks tear down decoders and GL resources.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.graphics.Matrix
import media.LinkTarget
import ly.img.android.pesdk.backend.decoder.AudioSource
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.decoder.sound.AudioSourcePlayer
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.SaveSettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.VideoEditorSaveSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.operator.rox.VideoPartTexture as RenderTarget
import ly.img.android.pesdk.utils.AudioPlayerHolder
import ly.img.pool.PooledMatrix
import ly.img.pool.PooledRect
import app.render.request.RenderEvent
import app.media.render.FrameInfo
import app.media.render.RenderTexture
import timeutils.TimeUtils
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

open class RoxVideoCompositionOperation : RoxGlOperation() {

  /**
   * Always 0 or 1; nextPartTexture uses the other index.
   */
  var currentBufferIndex: Int = 0

  /**
   * Remember which parts are loaded, so an unchanged part is not switched or seeked again.
   */
  var currentPart: LinkTarget? = null
  var nextPart: LinkTarget? = null
  @JvmField
  var renderTime: Long = 0
  var isVideoActive: Boolean = false

  @JvmField
  var renderFrame: Long = 0
  /**
   * Set when the current slot first becomes ready and cleared by resetDecoders, so the ready
   * events fire once per decoder reset.
   */
  var isPreloaded: Boolean = false

  val loadState: LoadState by lazy { get(LoadState::class) }
  val videoState: VideoState by lazy { get(VideoState::class) }
  val trimSettings: TrimSettings by lazy { get(TrimSettings::class) }
  val showState: EditorShowState by lazy { get(EditorShowState::class) }
  val saveState: EditorSaveState by lazy { get(EditorSaveState::class) }
  val compositionSettings: VideoCompositionSettings by lazy { get(VideoCompositionSettings::class) }
  val saveSettings: SaveSettings by lazy { get(SaveSettings::class) }

  /**
   * The player is created on the first access to value and released through onRelease when the
   * holder is destroyed.
   */
  internal val audioPlayer = AudioPlayerHolder(onRelease = { it.release() }) { AudioSourcePlayer(stateHandler) }

  val resultTexture: RenderTexture by SetupDelegate(this) { RenderTexture() }
  val videoTextureBuffer: Array<RenderTarget> by SetupDelegate(this) { arrayOf(RenderTarget(this), RenderTarget(this)) }

  @JvmField
  var needsPartReset = true

  /**
   * A fair lock that serialises rendering with resetDecoders.
   */
  val renderLock = ReentrantLock(true)

  val memoryConsumptionFactor: Float = 1.0f

  fun checkDecoderSupport() {
    val part = currentPartTexture().getVideoPart() ?: return
    val decoder = currentPartTexture().decoder
    // A missing support status counts as supported. A broken part that is also the loaded source
    // raises the source-broken events; any other broken part raises VIDEO_BROKEN.
    val positiveStatus = decoder?.supportStatus?.positiveStatus ?: true
    if (!positiveStatus) {
      val state = videoState
      if (loadState.videoSource == part.videoSource) {
        loadState.dispatchEvent("LoadState.SOURCE_IS_BROKEN", false)
        state.dispatchEvent("VideoState.SOURCE_VIDEO_BROKEN", false)
      } else {
        state.dispatchEvent("VideoState.VIDEO_BROKEN", false)
      }
    }
  }

  fun currentPartTexture(): RenderTarget = videoTextureBuffer[currentBufferIndex]

  override fun doOperation(requested: RenderEvent): FrameInfo? {
    val isEmpty = compositionSettings.videosValue.isEmpty()
    var result: RenderTexture? = null
    // An empty composition leaves nothing to draw, so the video is marked inactive.
    if (isEmpty) {
      isVideoActive = false
      return null
    }

    val lock = renderLock
    lock.lock()
    try {
      // On the first ready frame, a pending autoplay starts and the ready events are sent once.
      if (!isPreloaded && currentPartTexture().isReady) {
        isPreloaded = true
        val state = videoState
        if (state.autoPlayPending) {
          state.play()
          state.autoPlayPending = false
        }
        state.dispatchEvent("VideoState.VIDEO_READY", false)
        loadState.dispatchEvent("LoadState.SOURCE_PRELOADED", false)
      }

      if (!requested.isPreviewMode) {
        isVideoActive = true

        var selectedPart = videoState.videoPart

        val currentTimeUnAligned = currentVideoTime()
        // round to the nearest microsecond
        val diff = currentTimeUnAligned % 1000L
        val currentTime = if (diff < 1000L / 2) {
          currentTimeUnAligned - diff
        } else {
          currentTimeUnAligned + (1000L - diff)
        }

        // Without a selected part, the part at the current time is used, and the method returns
        // null (the lock is still released in finally) if there is none; selectedPart then becomes
        // the following part, or the same part, and serves as the preload target.
        val part = if (selectedPart == null) {
          compositionSettings.getPartAt(currentTime)
            ?: return null
        } else {
          selectedPart
        }
        if (selectedPart == null) {
          selectedPart = compositionSettings.getPartAt(currentTime, 1, true) ?: part
        }

        // switchToPart swaps slots when the next slot already holds this part.
        if (part != currentPart) {
          switchToPart(part)
          currentPart = part
        }

        // Preloads the target into the next slot. The seek is at least the part's start and, for
        // the whole composition, the local time of the trim start; the seek is queued under
        // decoderLock until the slot is ready.
        if (part != selectedPart && selectedPart != nextPart) {
          if (nextPartTexture().getVideoPart() != selectedPart) {
            nextPartTexture().setVideoPart(selectedPart)
          }
          val nextTexture = nextPartTexture()
          val seekTime = Math.max(
            selectedPart.startTime,
            TimeUtils.toLocalTime(selectedPart, if (videoState.videoPart == null) trimSettings.startTime else 0L)
          )
          if (!nextTexture.isReady) {
            nextTexture.decoderLock.withLock {
              nextTexture.queueSeek(seekTime)
            }
          } else {
            nextTexture.seekTo(seekTime)
          }
          nextPart = selectedPart
        }

        val startTime = TimeUtils.toLocalTime(part, currentTime)
        // Snaps the time to a frame at the export frame rate, relative to the trim start when the
        // whole composition plays.
        videoState.presentationTime = (
          VideoSource.durationSnapToFrame(
            currentTime - (if (videoState.videoPart == null) trimSettings.startTime else 0L),
            getFrameRate()
          )
        )
        val partTexture = currentPartTexture()
        if (!partTexture.isReady) {
          partTexture.decoderLock.withLock {
            partTexture.queueSeek(startTime)
          }
        } else {
          partTexture.seekTo(startTime)
        }

        checkDecoderSupport()
      } else {
        // This branch uses only the current slot; needsPartReset forces the part to load again
        // after onRelease.
        val linkTarget = compositionSettings.getPartAt(currentVideoTime())
        if (linkTarget != null) {
          isVideoActive = true
          if (linkTarget != currentPart || needsPartReset) {
            needsPartReset = false
            currentPartTexture().setVideoPart(linkTarget)
            currentPart = linkTarget
          }
          val frameTime = TimeUtils.toLocalTime(linkTarget, currentVideoTime())

          // Seeks one unit before the frame time; a frame counts as present if the seek succeeds
          // or the source has an audio track.
          val prefetch = currentPartTexture().seekTo(frameTime - 1L)
          videoState.hasVideoFrame = prefetch || AudioSource.create(linkTarget.videoSource) != null
          videoState.presentationTime = renderTime
        } else {
          videoState.hasVideoFrame = false
        }
      }

      resultTexture.resize(requested.sampleWidth, requested.sampleHeight)

      // While the current slot is not ready, the result framebuffer is only bound and unbound, and
      // no video frame is drawn; errors are printed and the texture is always unbound.
      if (!requested.isPreviewMode && !currentPartTexture().isReady) {
        val target = resultTexture
        try {
          target.bindFramebuffer(0, true)
        } catch (e: Exception) {
          e.printStackTrace()
        } finally {
          target.unbind()
        }
      } else {
        val region = requested.region
        val shapeRect = PooledRect.obtain()
        shapeRect.set(region)

        val transformMatrix = PooledMatrix.obtain()

        // At 90 or 270 degrees, the video's width and height are swapped for fitting.
        val transpose = currentPartTexture().getRotation() % 180 != 0

        val srcRect = PooledRect.obtain()
        // Fits the video into the loaded size. The scale steps turn decoder crop pixels into
        // srcRect units: a 1920-wide video fitted into 960 gives 0.5, so cropLeft 16 moves the
        // left edge by 8.
        PooledRect.fitInto(
          srcRect,
          loadState.size.width.toDouble(),
          loadState.size.height.toDouble(),
          (if (transpose) currentPartTexture().videoHeight else currentPartTexture().videoWidth).toDouble(),
          (if (transpose) currentPartTexture().videoWidth else currentPartTexture().videoHeight).toDouble(),
          false
        )
        val centeredScaleStepX = srcRect.width() / (if (transpose) currentPartTexture().videoHeight else currentPartTexture().videoWidth)
        val centeredScaleStepY = srcRect.height() / (if (transpose) currentPartTexture().videoWidth else currentPartTexture().videoHeight)

        val top = srcRect.top
        val newTop = (currentPartTexture().decoder?.cropTop ?: 0) * centeredScaleStepY + top
        srcRect.top = if (srcRect.constrainToParent) Math.max(newTop, srcRect.parentRect.top) else newTop
        val left = srcRect.left
        srcRect.setLeftClamped((currentPartTexture().decoder?.cropLeft ?: 0) * centeredScaleStepX + left)
        val right = srcRect.right
        srcRect.setRightClamped(right - (currentPartTexture().decoder?.cropRight ?: 0) * centeredScaleStepX)
        val bottom = srcRect.bottom
        srcRect.setBottomClamped(bottom - (currentPartTexture().decoder?.cropBottom ?: 0) * centeredScaleStepY)

        // Maps stageRect onto the cropped srcRect, centred; the requested region mapped by the
        // same matrix is where the frame is drawn.
        transformMatrix.setRectToRect(
          android.graphics.RectF(showState.stageRect),
          srcRect,
          Matrix.ScaleToFit.CENTER
        )
        srcRect.recycle2()
        transformMatrix.mapRect(shapeRect)
        transformMatrix.recycle2()

        RenderTexture.drawTextureRotated(resultTexture, currentPartTexture(), shapeRect)
        shapeRect.recycle2()
      }

      // Marks the operation dirty so the next frame renders again.
      flagAsDirty()

      val texture = resultTexture
      // A texture with a width or height of 1 or less is not returned, so the result stays null.
      if (texture.width > 1 && texture.height > 1) {
        result = texture
      }
    } finally {
      lock.unlock()
    }
    return result
  }

  fun getFrameRate(): Double {
    // Save settings that are not video settings give 1.0; an exportFrameRate of -1 means the
    // source's frame rate, or 60 when that is unknown.
    val settings = saveSettings as? VideoEditorSaveSettings ?: return 1.0
    val frameRate = settings.exportFrameRate
    return (if (frameRate != -1) frameRate else loadState.videoSource?.fetchFormatInfo()?.frameRate ?: 60.0).toDouble()
  }

  fun currentVideoTime(): Long {
    return if (isExporting()) {
      trimSettings.startTime + renderTime
    } else {
      videoState.playbackTimer.getCurrentPosition()
    }
  }

  /**
   * Index 0 gives 1 and index 1 gives 0, because 2 and 1 is 0.
   */
  fun nextPartTexture(): RenderTarget = videoTextureBuffer[1 and (currentBufferIndex + 1)]

  override fun getEstimatedMemoryConsumptionFactor(): Float {
    return memoryConsumptionFactor
  }

  override fun glSetup(): Boolean {
    // Resumes from the last presentationTime, derives the matching frame number and starts the
    // audio inline.
    val duration = videoState.presentationTime
    renderTime = duration
    renderFrame = VideoSource.durationInNanoToFrame(duration, getFrameRate())
    videoState.hasVideoFrame = true

    updateAudioPlayback(true)
    return true
  }

  fun isExporting(): Boolean = saveState.isExporting

  fun switchToPart(fullVideo: LinkTarget) {
    // Swaps only when the wanted part already sits in the next slot; otherwise the current slot
    // loads it below.
    if (currentPartTexture().getVideoPart() != fullVideo && nextPartTexture().getVideoPart() == fullVideo) {
      val nextIndex = currentBufferIndex + 1
      // An empty video list keeps the current index, so later buffer access stays in range.
      currentBufferIndex = if (compositionSettings.videosValue.isEmpty()) currentBufferIndex else nextIndex and 1
    }

    if (currentPartTexture().getVideoPart() != fullVideo) {
      currentPartTexture().setVideoPart(fullVideo)
    }
  }

  fun resetDecoders() {
    renderLock.withLock {
      currentPartTexture().reset()
      nextPartTexture().reset()
      isPreloaded = false
    }
  }

  fun updateAudioPlayback(inlineAudio: Boolean) {
    val audioDisabled = trimSettings.isMuted
    val isEmpty = compositionSettings.videosValue.isEmpty()
    if (inlineAudio && !isHeadlessRendered() && !isExporting() && !audioDisabled && !isEmpty) {
      // creates the player if it does not exist yet
      audioPlayer.value.toString()
    } else if (audioDisabled || isEmpty) {
      AudioPlayerHolder.destroy(audioPlayer)
    }

    val holder = audioPlayer
    // Under the holder's lock: the player plays while the video plays and is neither seeking nor
    // exporting, pauses while seeking, and stops otherwise.
    holder.lock.withLock {
      val player = holder.instance
      if (player != null) {
        if (videoState.playing && !videoState.seeking && !isExporting()) {
          if (!player.isPlaying) {
            player.play()
          }
        } else if (videoState.seeking) {
          player.pause()
        } else {
          player.stop()
        }
      }
    }
  }

  override fun onOperatorReleased() {
    // Nothing is set up yet, so there are no decoders to free. Each slot's decoder field is
    // cleared before the decoder is released, and its frame queue is emptied.
    if (needSetup) return
    AudioPlayerHolder.destroy(audioPlayer)
    val current = currentPartTexture()
    current.isReady = false
    val currentDecoder = current.decoder
    current.decoder = null
    currentDecoder?.release()
    current.frameQueue.clear(true)
    val next = nextPartTexture()
    next.isReady = false
    val nextDecoder = next.decoder
    next.decoder = null
    nextDecoder?.release()
    next.frameQueue.clear(true)
  }

  override fun onRelease() {
    super.onRelease()
    AudioPlayerHolder.destroy(audioPlayer)
    currentPartTexture().releaseGlContext()
    nextPartTexture().releaseGlContext()
    // Makes the next preview-mode frame load its part again.
    needsPartReset = true
  }

}
