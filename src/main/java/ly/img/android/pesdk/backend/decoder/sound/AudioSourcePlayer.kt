/*
 * Plays 16-bit stereo PCM from a ShortDataReader through an AudioTrack on its own decoder thread,
 * driven by play, pause, stop, mute and app lifecycle calls. play() obtains the thread through
 * decoderThread, and stop() disposes it, which ends the loop and releases the track. On each pass
 * the loop reads the shared flags isPlaying, isMuted and appIsInForeground, plus the video seeking
 * state. It positions playback either from the video preview timer or from a pending seekTime. The
 * player adds itself as a layer of the state handler when built and removes itself in release(),
 * so release() is needed to unregister it.
 */
package ly.img.android.pesdk.backend.decoder.sound

import app.sync.Latch

import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.os.Process
import android.util.Log

import app.settingslist.StateHandler
import app.settingslist.StateHandlerSettable

import java.util.concurrent.locks.ReentrantLock

import kotlin.concurrent.withLock
import kotlin.math.roundToLong

import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.utils.LazyHolder
import ly.img.android.pesdk.utils.LoopState
import ly.img.android.pesdk.utils.LoopThread
import ly.img.android.pesdk.utils.ShortDataReader

import audio.StreamConfig

internal class AudioSourcePlayer(
  private var stateHandler: StateHandler,
  audioSource: ShortDataReader? = null,
  private val usePreviewTime: Boolean = false,
  private val listenToGlobalMuteState: Boolean = false
) : StateHandlerSettable {

  private val trimSettings: TrimSettings by lazy { this.stateHandler.getStateModel(TrimSettings::class.java) as TrimSettings }
  private val videoPlayState: VideoState by lazy { this.stateHandler.getStateModel(VideoState::class.java) as VideoState }

  /**
   * Pending seek position, written by other threads and read once by the decoder loop, which
   * resets it to -1; a value below zero means no seek is pending.
   */
  @Volatile
  private var seekTime: Long = -1L
  /**
   * Start index of the last chunk read from the source; playAudioAt skips the read when asked for
   * the same index again and writes silence instead.
   */
  private var lastPlayedIndex = -1L
  /**
   * Starts from the trim settings; later changes arrive only through onMuteChange, and only when
   * listenToGlobalMuteState is set.
   */
  private var isMuted = trimSettings.isMuted
  private var appIsInForeground: Boolean = true

  var isStopped: Boolean = false
  var isPlaying: Boolean = false
    /**
     * Each change recomputes the decode latch, so play() and pause() reach the loop without
     * further calls.
     */
    private set(value) {
      field = value
      updateShouldDecodeAndPlay()
    }

  /**
   * Fair lock, so concurrent play() calls obtain the decoder thread one at a time.
   */
  private val startLock = ReentrantLock(true)
  /**
   * updateShouldDecodeAndPlay feeds this latch the combined condition: not muted, in the
   * foreground, playing and with a source present.
   */
  private var doDecodeAndPlay = Latch(!isMuted && appIsInForeground && isPlaying)

  private var currentIndex = 0L
  private var recentlyPlayedIndex = -1L

  private val lastPreviewTime = -1L

  fun bindStateHandler(stateHandler: StateHandler) {
    this.stateHandler = stateHandler
  }

  override fun getStateHandler(): StateHandler = stateHandler

  override fun setStateHandler(stateHandler: StateHandler) {
    this.stateHandler = stateHandler
  }

  /**
   * Unregisters this layer from the state handler; release() calls it before stop().
   */
  fun finalize() {
    stateHandler.removeLayer(this)
  }

  fun release() {
    finalize()
    stop()
  }

  fun onMuteChange() {
    if (listenToGlobalMuteState) {
      setMuted(trimSettings.isMuted)
    }
  }

  fun onAppPause() {
    setAppIsInForeground(false)
  }

  fun onAppResume() {
    setAppIsInForeground(true)
  }

  fun onAppStop() {
    stop()
  }

  private fun setAppIsInForeground(value: Boolean) {
    appIsInForeground = value
    updateShouldDecodeAndPlay()
  }

  private fun setMuted(value: Boolean) {
    isMuted = value
    updateShouldDecodeAndPlay()
  }

  fun play() {
    isStopped = false
    isPlaying = true
    // Reading value under startLock obtains the decoder thread from the holder, whose createBlock
    // builds and starts it.
    startLock.withLock {
      decoderThread.value
    }
  }

  fun pause() {
    isStopped = false
    isPlaying = false
  }

  /**
   * onRelease passes true to the latch, marks the loop as not running and wakes it, so the thread
   * leaves its loop, flushes and releases its AudioTrack.
   */
  private val decoderThread = LazyHolder(
    onRelease = {
      doDecodeAndPlay(true)
      it.loopState.running = false
      it.wakeLoop()
    },
    createBlock = {
      LoopThread("AudioSourceMixPlayer decoder") { audioDecoderRunnable(it as LoopState) }.also { it.start() }
    }
  )

  fun stop() {
    // Resetting seekTime to 0 makes the next playback outside preview mode start at the beginning
    // of the source.
    seekTime = 0
    isPlaying = false
    isStopped = true
    decoderThread.dispose()
    audioSource?.release()
  }

  /**
   * Set the player to play another song.
   */
  var audioSource: ShortDataReader? = audioSource
    set(value) {
      field = value
      // A newly set source also starts at time 0.
      seekTime = 0
      updateShouldDecodeAndPlay()
    }

  /**
   * Reads one buffer of interleaved stereo samples from startIndex, writes it to the track and
   * returns the next index. With no source, or the same start index twice in a row, the
   * zero-filled buffer plays as silence and the index advances by one buffer of frames, e.g. 2048
   * for a 4096-short buffer. On any exception startIndex is returned, so that position is tried
   * again.
   */
  private fun playAudioAt(audioTrack: AudioTrack, startIndex: Long = Long.MAX_VALUE): Long {
    try {
      sourceSampleBuffer.fill(0)
      var index = startIndex + sourceSampleBuffer.size / CHANNEL_COUNT
      val source = audioSource
      if (source != null && lastPlayedIndex != startIndex) {
        index = source.readData(sourceSampleBuffer, startIndex, SAMPLE_RATE, CHANNEL_COUNT)
        lastPlayedIndex = startIndex
      }
      audioTrack.write(sourceSampleBuffer, 0, sourceSampleBuffer.size)
      return index
    } catch (e: Exception) {
      e.printStackTrace()
      return startIndex
    }
  }

  private fun updateShouldDecodeAndPlay() {
    val value = !isMuted && appIsInForeground && isPlaying && audioSource != null
    doDecodeAndPlay(value)
  }

  /**
   * Holds bufferSize bytes as 16-bit samples, so its length is half the byte count.
   */
  private val sourceSampleBuffer = ShortArray(bufferSize / 2)

  private val audioDecoderRunnable: (loopState: LoopState) -> Unit = { loopState ->
    Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO)
    val audioTrack = AudioTrack(
      AudioManager.STREAM_MUSIC,
      SAMPLE_RATE,
      AudioFormat.CHANNEL_OUT_STEREO,
      AudioFormat.ENCODING_PCM_16BIT,
      bufferSize,
      AudioTrack.MODE_STREAM
    )

    while (loopState.running) {
      // doPlay is true when playback must be skipped; the body below runs only in the foreground,
      // unmuted, playing and while the video is not seeking.
      val doPlay = !appIsInForeground
        || isMuted
        || !isPlaying
        || videoPlayState.seeking

      if (!doPlay) {
        var playIndex = currentIndex

        /** The current value of [currentIndex] in time. */
        val currentIndexTime = StreamConfig.sampleIndexToTime(playIndex, SAMPLE_RATE)

        // In preview mode audio follows the video timer and is realigned only when the current
        // index drifts more than bufferTime either side of the video position.
        if (usePreviewTime) {
          val videoPlaybackTime = videoPlayState.playbackTimer.currentPosition

          if (videoPlaybackTime == lastPreviewTime) {
            playIndex = lastPlayedIndex
          } else if (currentIndexTime < videoPlaybackTime - bufferTime
            || currentIndexTime > videoPlaybackTime + bufferTime
          ) {
            playIndex = StreamConfig.timeToSampleIndex(videoPlayState.playbackTimer.currentPosition, SAMPLE_RATE)
            Log.i(
              "audio-play",
              "Correct time shifted index ${StreamConfig.timeToSampleIndex(videoPlayState.playbackTimer.currentPosition, SAMPLE_RATE)} $currentIndex"
            )
          }
        } else {

          // Outside preview mode a pending seek is applied once and then cleared.
          if (seekTime >= 0) {
            playIndex = StreamConfig.timeToSampleIndex(seekTime, SAMPLE_RATE)
            seekTime = -1
          }
        }

        if (audioTrack.playState != AudioTrack.PLAYSTATE_PLAYING) {
          audioTrack.play()
        }

        if (recentlyPlayedIndex != playIndex) {
          currentIndex = playAudioAt(audioTrack, playIndex)
        }
      }

      // Waits up to one second on the loop lock between chunks, only while running and signaled;
      // wakeLoop from onRelease can end the wait early.
      synchronized(loopState.lock) {
        // Wait until a signaled, only if we are in running mode
        if (loopState.running && loopState.signaled) {
          try {
            (loopState.lock as java.lang.Object).wait(1000) // Wait max 1 second
          } catch (e: InterruptedException) {
          }
        }
      }
    }

    audioTrack.flush()
    audioTrack.release()
  }

  init {
    // Registers this player as a layer; finalize() removes it again.
    stateHandler.addLayer(this)
  }

  companion object {
    const val CHANNEL_COUNT = 2
    const val SAMPLE_RATE = 44100

    /**
     * Minimum AudioTrack buffer in bytes for 44.1 kHz 16-bit stereo; it sizes both the track and
     * sourceSampleBuffer.
     */
    private val bufferSize = AudioTrack.getMinBufferSize(
      SAMPLE_RATE,
      AudioFormat.CHANNEL_OUT_STEREO,
      AudioFormat.ENCODING_PCM_16BIT
    )

    /**
     * Drift tolerance between audio and video: bufferSize times 1E6/88200, rounded, then times
     * 1000; a bufferSize of 8820 gives 100000, then 100000000.
     */
    private val bufferTime = (bufferSize * 1E6 / 88200).roundToLong() * 1000
  }
}
