package ly.img.android.pesdk.backend.operator.rox

import android.graphics.Matrix
import composition.LinkTarget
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
import ly.img.android.pesdk.utils.AudioPlayerHolder
import ly.img.pool.PooledMatrix
import ly.img.pool.PooledRect
import app.render.request.RenderEvent
import app.media.render.FrameInfo
import app.media.render.RenderTexture
import time.TimeUtils
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

open class RoxVideoCompositionOperation : RoxGlOperation() {

  var currentBufferIndex: Int = 0

  var currentPart: LinkTarget? = null
  var nextPart: LinkTarget? = null
  var renderTime: Long = 0
  var isVideoActive: Boolean = false

  var renderFrame: Int = 0
  var isPreloaded: Boolean = false

  val loadState: LoadState by lazy { get(LoadState::class) }
  val videoState: VideoState by lazy { get(VideoState::class) }
  val trimSettings: TrimSettings by lazy { get(TrimSettings::class) }
  val showState: EditorShowState by lazy { get(EditorShowState::class) }
  val saveState: EditorSaveState by lazy { get(EditorSaveState::class) }
  val compositionSettings: VideoCompositionSettings by lazy { get(VideoCompositionSettings::class) }
  val saveSettings: SaveSettings by lazy { get(SaveSettings::class) }

  val audioPlayer = AudioPlayerHolder(onRelease = { it.release() }) { AudioSourcePlayer(stateHandler) }

  val resultTexture: RenderTexture by SetupDelegate(this) { RenderTexture() }
  val videoTextureBuffer: Array<RenderTarget> by SetupDelegate(this) { arrayOf(RenderTarget(this), RenderTarget(this)) }

  var needsPartReset = true

  val renderLock = ReentrantLock(true)

  val memoryConsumptionFactor: Float = 1.0f

  fun checkDecoderSupport() {
    val part = currentPartTexture().getVideoPart() ?: return
    val decoder = currentPartTexture().decoder
    val positiveStatus = decoder?.supportStatus?.positiveStatus ?: true
    if (!positiveStatus) {
      val state = videoState
      if (state.loadState.getVideoSource() == part.videoSource) {
        state.loadState.dispatchEvent("LoadState.SOURCE_IS_BROKEN", false)
        state.dispatchEvent("VideoState.SOURCE_VIDEO_BROKEN", false)
      } else {
        state.dispatchEvent("VideoState.VIDEO_BROKEN", false)
      }
    }
  }

  fun currentPartTexture(): RenderTarget = videoTextureBuffer[currentBufferIndex]

  override fun doOperation(requested: RenderEvent): FrameInfo? {
    val isEmpty = compositionSettings.getVideoList().isEmpty()
    var result: RenderTexture? = null
    if (isEmpty) {
      isVideoActive = false
      return null
    }

    val lock = renderLock
    lock.lock()
    try {
      if (!isPreloaded && currentPartTexture().isReady) {
        isPreloaded = true
        val state = videoState
        if (state.autoPlayPending) {
          VideoState.startPlayback(state)
          state.autoPlayPending = false
        }
        state.dispatchEvent("VideoState.VIDEO_READY", false)
        loadState.dispatchEvent("LoadState.SOURCE_PRELOADED", false)
      }

      if (requested.highQuality) {
        isVideoActive = true

        var selectedPart = videoState.selectedPart

        val currentTimeUnAligned = currentVideoTime()
        // round to the nearest microsecond
        val diff = currentTimeUnAligned % 1000L
        // Example: 12345678 has remainder 678, rounds up to 12346000; 12345400 rounds down to
        // 12345000.
        val currentTime = if (diff < 1000L / 2) {
          currentTimeUnAligned - diff
        } else {
          currentTimeUnAligned + (1000L - diff)
        }

        // When nothing is selected, the part comes from the timeline at currentTime and the
        // following part is preloaded into the spare buffer.
        val part = if (selectedPart == null) {
          compositionSettings.getPartAt(currentTime, blocking = true, freezeQuickAccessOptimisation = videoState.isSeeking)
            ?: return null
        } else {
          selectedPart
        }
        if (selectedPart == null) {
          selectedPart = compositionSettings.getPartWithOffset(1, currentTime, true, videoState.isSeeking) ?: part
        }

        if (part != currentPart) {
          switchToPart(part)
          currentPart = part
        }

        // Sets up the spare decoder only when the wanted part changes, so repeated frames do not
        // re-queue seeks.
        if (part != selectedPart && selectedPart != nextPart) {
          if (nextPartTexture().getVideoPart() != selectedPart) {
            nextPartTexture().setVideoPart(selectedPart)
          }
          val nextTexture = nextPartTexture()
          val seekTime = Math.max(
            selectedPart.startTime,
            TimeUtils.update(selectedPart, if (videoState.selectedPart == null) trimSettings.getStartTime() else 0L)
          )
          // A decoder not ready yet cannot seek directly; the seek is queued under decoderLock and
          // runs once it is ready.
          if (!nextTexture.isReady) {
            nextTexture.decoderLock.withLock {
              nextTexture.queueSeek(seekTime)
            }
          } else {
            nextTexture.seekTo(seekTime)
          }
          nextPart = selectedPart
        }

        val startTime = TimeUtils.update(part, currentTime)
        videoState.updatePosition(
          VideoSource.durationSnapToFrame(
            currentTime - (if (videoState.selectedPart == null) trimSettings.getStartTime() else 0L),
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
        val linkTarget = compositionSettings.getPartAt(currentVideoTime(), blocking = false)
        if (linkTarget != null) {
          isVideoActive = true
          if (linkTarget != currentPart || needsPartReset) {
            needsPartReset = false
            currentPartTexture().setVideoPart(linkTarget)
            currentPart = linkTarget
          }
          val frameTime = TimeUtils.update(linkTarget, currentVideoTime())

          // Seeks one unit before the frame time; the result tells whether a decoded frame is
          // present.
          val prefetch = currentPartTexture().seekTo(frameTime - 1L)
          // A part with sound but no picture still counts as having a frame so playback continues.
          videoState.hasVideoFrame = prefetch || linkTarget.getSoundSource() != null
          videoState.updatePosition(renderTime)
        } else {
          videoState.hasVideoFrame = false
        }
      }

      resultTexture.changeSize(requested.width(), requested.height())

      // In high quality with no decoded frame, the result is cleared rather than showing a stale
      // picture.
      if (requested.highQuality && !currentPartTexture().isReady) {
        val target = resultTexture
        try {
          target.beginRender(0, true)
        } catch (e: Exception) {
          e.printStackTrace()
        } finally {
          target.endRender()
        }
      } else {
        val region = requested.region
        val shapeRect = PooledRect.obtain()
        shapeRect.setTo(region)

        val transformMatrix = PooledMatrix.obtain()

        // At 90 or 270 degrees, width and height are swapped when fitting the video into the
        // source size.
        val transpose = currentPartTexture().getRotation() % 180 != 0

        val srcRect = PooledRect.obtain()
        PooledRect.fitInto(
          srcRect,
          loadState.getSourceSize().width,
          loadState.getSourceSize().height,
          if (transpose) currentPartTexture().videoHeight else currentPartTexture().videoWidth,
          if (transpose) currentPartTexture().videoWidth else currentPartTexture().videoHeight,
          false
        )
        val centeredScaleStepX = srcRect.width() / currentPartTexture().videoHeight
        val centeredScaleStepY = srcRect.height() / currentPartTexture().videoWidth

        val top = srcRect.top
        val newTop = (currentPartTexture().decoder?.cropTop ?: 0) * centeredScaleStepY + top
        // The top edge uses the limit only when set, clamping the way the setLimited calls do for
        // the other edges.
        srcRect.top = if (srcRect.hasLimits) Math.max(newTop, srcRect.limits.top) else newTop
        val left = srcRect.left
        srcRect.setLimitedLeft((currentPartTexture().decoder?.cropLeft ?: 0) * centeredScaleStepX + left)
        val right = srcRect.right
        srcRect.setLimitedRight(right - (currentPartTexture().decoder?.cropRight ?: 0) * centeredScaleStepX)
        val bottom = srcRect.bottom
        srcRect.setLimitedBottom(bottom - (currentPartTexture().decoder?.cropBottom ?: 0) * centeredScaleStepY)

        transformMatrix.setRectToRect(
          showState.stageRect,
          srcRect,
          Matrix.ScaleToFit.CENTER
        )
        srcRect.recycle()
        transformMatrix.mapRect(shapeRect)
        transformMatrix.recycle()

        RenderTexture.drawTexture(resultTexture, currentPartTexture(), shapeRect)
        shapeRect.recycle()
      }

      flagAsDirty()

      val texture = resultTexture
      // A 1x1 or empty texture means nothing has been rendered yet, so null is returned.
      if (texture.textureWidth > 1 && texture.textureHeight > 1) {
        result = texture
      }
    } finally {
      lock.unlock()
    }
    return result
  }

  fun getFrameRate(): Double {
    // Non-video save settings give 1.0 fps; a frame rate of -1 means use the source's own rate,
    // else 60.
    val settings = saveSettings as? VideoEditorSaveSettings ?: return 1.0
    val frameRate = settings.frameRate
    return (if (frameRate != -1) frameRate else loadState.getVideoSource()?.fetchFormatInfo()?.frameRate ?: 60.0).toDouble()
  }

  fun currentVideoTime(): Long {
    return if (isExporting()) {
      // During export time comes from renderTime counted from the trim start, not from the
      // playback clock.
      trimSettings.getStartTime() + renderTime
    } else {
      videoState.clock.currentTime()
    }
  }

  /**
   * The two buffers alternate; with index 0 this gives 1 and with 1 gives 0.
   */
  fun nextPartTexture(): RenderTarget = videoTextureBuffer[1 and (currentBufferIndex + 1)]

  override fun getEstimatedMemoryConsumptionFactor(): Float {
    return memoryConsumptionFactor
  }

  override fun glSetup(): Boolean {
    val duration = videoState.startPosition
    renderTime = duration
    renderFrame = VideoSource.durationInNanoToFrame(duration, getFrameRate())
    videoState.hasVideoFrame = true

    updateAudioPlayback(true)
    return true
  }

  fun isExporting(): Boolean = saveState.isExporting

  fun switchToPart(fullVideo: LinkTarget) {
    // Swaps buffers only when the spare already holds the wanted part, reusing its preloaded
    // decoder.
    if (currentPartTexture().getVideoPart() != fullVideo && nextPartTexture().getVideoPart() == fullVideo) {
      val nextIndex = currentBufferIndex + 1
      // An empty video list sets the index to -1, and any later buffer access with it fails.
      currentBufferIndex = if (compositionSettings.getVideoList().isEmpty()) -1 else nextIndex and 1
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
    val audioDisabled = showState.isAudioDisabled
    val isEmpty = compositionSettings.getVideoList().isEmpty()
    if (inlineAudio && !isHeadlessRendered && !isExporting() && !audioDisabled && !isEmpty) {
      // creates the player if it does not exist yet
      audioPlayer.value.toString()
    } else if (audioDisabled || isEmpty) {
      AudioPlayerHolder.destroy(audioPlayer)
    }

    val holder = audioPlayer
    holder.lock.withLock {
      val player = holder.instance
      if (player != null) {
        // Seeking pauses so play can resume; other non-playing states stop it.
        if (videoState.playing && !videoState.isSeeking && !isExporting()) {
          if (!player.isPlaying()) {
            player.play()
          }
        } else if (videoState.isSeeking) {
          player.pause()
        } else {
          player.stop()
        }
      }
    }
  }

  override fun onOperatorReleased() {
    // Nothing was set up yet, so no decoders or players exist to free.
    if (needSetup) return
    AudioPlayerHolder.destroy(audioPlayer)
    val current = currentPartTexture()
    current.isReady = false
    val currentDecoder = current.decoder
    // The decoder reference is cleared before release so other code never gets a decoder being
    // released.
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
    // After a GL context loss the current part must be reloaded even when unchanged.
    needsPartReset = true
  }

}
