package app.broadcast

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import android.graphics.Bitmap
import app.capsule2.EmptyAction
import app.capsule2.LiveState as LiveStatus
import app.livestream.RtmpLiveRepository
import app.sport.SportConfig
import com.google.firebase.auth.FirebaseAuth
import com.velvetro.swishLive.models.Platforms
import kotlinx.coroutines.flow.MutableStateFlow
import utils.TimeUtils
import app.broadcast.LiveFlagAction as TickerAction
import app.capsule.TeamSide
import app.capsule2.CapsuleRepository
import app.capsule2.LiveStateExit as ClosedState
import app.capsule2.LiveStateFailed as FailedState
import app.capsule2.LiveStateInitial as IdleState
import app.capsule2.LiveStateStarting as PreparingState
import app.capsule2.LiveStateStarted as StartedState
import app.capsule2.LiveStateStopped as StoppedState
import app.capsule2.LiveStateStopping as StoppingState
import app.capsule2.TimerState
import app.livestream.LiveRepository
import app.scoreboard.BatteryLevelMonitor
import app.scoreboard.LiveSource
import app.sport.ColorOption
import app.sport.Sport
import com.velvetro.swishLive.SwishApplication
import com.velvetro.swishLive.models.Live
import com.velvetro.swishLive.repository.live.LiveRepositoryException
import com.velvetro.swishLive.service.RtpService
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONException
import timber.log.Timber

class LiveViewModel(
    application: Application
) : AndroidViewModel(application) {
    val tag = this::class.java.simpleName

    val liveStatus: MutableLiveData<LiveStatus?> = MutableLiveData(null)
    var pendingJob: Pair<*, *>? = null
    var previousLive: Live? = null

    val currentLive = MutableLiveData<Live?>(null)
    lateinit var liveRepository: LiveRepository
    val recordingTimer = TimerState()
    var timerJob: Job? = null
    var updateJob: Job? = null

    val localRepository = BatteryLevelMonitor(application)
    var streamMode = StreamMode.STREAM
    var liveSource = LiveSource.LIVE
    var isTimerRunning = false
    var isRecordingActive = false

    @JvmName("requireCurrentLive")
    fun getCurrentLive(): Live {
        return currentLive.value
            ?: throw IllegalStateException("No currentLive is initialized")
    }

    fun setupLiveRepository(liveRepository: LiveRepository) {
        this.liveRepository = liveRepository
        streamMode = StreamMode.STREAM
        recordingTimer.elapsedTime.postValue(0L)
        isTimerRunning = true
    }

    fun endLive() {
        if (currentLive.value != null) {
            // Runs while the live is still set, because updateLive throws once currentLive is null
            // below.
            cancelTimer(emitDisableLive = liveSource != LiveSource.REMOTE)
            updateLive({ release() }, false, LiveStateAction.NO_CHANGE)
            recordingTimer.elapsedTime.postValue(0L)
        }
        timerJob?.cancel()
        timerJob = null
        // The live document is no longer followed, so the ended live is not read back.
        liveObserverJob?.cancel()
        pendingJob = null
        // Cleared only after the end-of-live update has captured the live, so that save still has
        // an object to write.
        currentLive.value = null
        liveSource = LiveSource.LIVE
        liveStatus.value = null
        RtpService.streamState.postValue(IdleState)
    }

    /**
     * The action mutates the current live in place, so it is changed even when flowUpdate is
     * false; observers are only notified when it is true. Throws if there is no current live.
     */
    @JvmOverloads
    fun updateLive(onComplete: () -> Unit = EmptyAction.noop, flowUpdate: Boolean = true, updateAction: (Live) -> Unit) {
        val updatedLive = getCurrentLive()
        updateAction(updatedLive)
        if (flowUpdate) {
            currentLive.value = updatedLive
        }
        // Demo lives and lives without a document id are never persisted; a newer update cancels
        // the pending save so only the latest state is written.
        if (updatedLive.uuid != null && liveSource != LiveSource.DEMO) {
            updateJob?.cancel()
            updateJob = viewModelScope.launch {
                try {
                    refreshLiveUuid()
                    onComplete()
                    Timber.tag(tag)
                    Timber.d("Live updated")
                } catch (e: Exception) {
                    Timber.tag(tag)
                    Timber.e("Error updating live: $e")
                }
            }
        }
    }

    fun setTimerRunning(timerStatus: Boolean?) {
        // Without an explicit status the timer is started unless it is still running
        val isTimerRunning: Boolean = timerStatus ?: (recordingTimer.job?.isCompleted ?: true)
        if (isTimerRunning) {
            val currentTime: Long = when (liveSource) {
                LiveSource.REMOTE -> {
                    val live: Live? = currentLive.value
                    val timerData: String? = live?.liveDetails?.timer
                    // With a remote source the elapsed time comes from the stored timer string; a
                    // missing timer starts from 0.
                    timerData?.let { TimeUtils.parseTime(timerData) }
                        ?: 0L
                }

                else -> recordingTimer.currentTime()
            }
            val live = currentLive.value
            val sport = live?.sport
            val isCountdown: Boolean = sport?.isCountdown ?: false
            recordingTimer.updateTimer(currentTime, isCountdown, viewModelScope, LiveScoreAction(this, 10))
        } else {
            cancelTimer(emitDisableLive = true)
        }
        // The running flag is always written back to the live, for both start and stop.
        updateLive(updateAction = TickerAction(1, isTimerRunning))
    }

    fun stopStreamingFlow(emitDisableLive: Boolean) {
        // A remote live is not streamed from this device, so there is nothing to stop here.
        if (liveSource == LiveSource.REMOTE) return
        updateLive(updateAction = LiveStateAction.DISABLE_LIVE)
        viewModelScope.launch {
            RtpService.streamState.value = StoppingState
            RtpService.stopStream(streamMode)
            if (streamMode == StreamMode.STREAM) {
                try {
                    liveRepository.stopLive()
                } catch (e: LiveRepositoryException) {
                    Timber.tag(tag)
                    Timber.e(e)
                }
            }
            val streamState = RtpService.streamState
            // ClosedState is posted after StoppedState so observers see both steps in order.
            streamState.value = StoppedState
            if (emitDisableLive) {
                streamState.postValue(ClosedState)
            }
        }
    }

    fun switchMode(mode: StreamMode) {
        viewModelScope.launch {
            try {
                RtpService.streamState.postValue(PreparingState)
                // Observers stay in PreparingState for two seconds before the stream URL is
                // requested.
                delay(2000L)
                val streamUrl: String = if (mode == StreamMode.STREAM) {
                    liveRepository.getLiveUrl(getCurrentLive())
                } else {
                    ""
                }
                // The live is marked with the platform it streams to.
                if (mode == StreamMode.STREAM) liveRepository.refreshLive()
                RtpService.streamState.postValue(StartedState(streamUrl))
                updateLive(updateAction = LiveStateAction.MARK_IN_LIVE)
                // Read after STREAMING_STARTED, since the uuid may still be unset if the save has
                // not finished.
                val liveUuid = getCurrentLive().uuid
                if (liveUuid != null) {
                    CapsuleRepository.notifyLiveStarted(liveUuid)
                }
            } catch (e: LiveRepositoryException) {
                RtpService.streamState.postValue(
                    FailedState("${getApplication<Application>().resources.getString(2132018018)} ${e.message}")
                )
                Timber.e(e)
            } catch (e: IllegalStateException) {
                RtpService.streamState.postValue(FailedState("Failed to start streaming"))
                Timber.e(e)
            }
        }
    }

    fun cancelTimer(emitDisableLive: Boolean) {
        recordingTimer.job?.cancel()
        recordingTimer.job = null
        // The disable update is skipped without a live, since updateLive would throw.
        if (emitDisableLive && currentLive.value != null) updateLive(
            updateAction = LiveScoreAction(this, 11),
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Remote lives keep their state; only locally driven lives are marked as disabled on
        // teardown.
        cancelTimer(emitDisableLive = liveSource != LiveSource.REMOTE)
        updateJob?.cancel()
        updateJob = null
        timerJob?.cancel()
        timerJob = null
        liveStatus.value = null
    }

    // Saves the current live and adopts the document id it was stored under
    @Throws(JSONException::class)
    suspend fun refreshLiveUuid() {
        val live = currentLive.value
        if (live == null) {
            Timber.tag(tag)
            Timber.e("Error updating live: live is null")
            return
        }
        live.lastUpdate = Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis
        val updatedLive = CapsuleRepository.saveLive(live)
        if (live.uuid != updatedLive.id) {
            live.uuid = updatedLive.id
            currentLive.value = live
            Timber.tag(tag)
            Timber.d("Set current live id ${live.uuid}")
        }
    }

    companion object {
        /** [updateLive] under the name the Facebook live's refresh calls (its defaults' mask as last argument). */
        @JvmStatic
        fun runOnLive(viewModel: LiveViewModel, updateAction: (Live) -> Unit, mask: Int) =
            viewModel.updateLive(updateAction = updateAction)

        val isContinuousRecordEnabled: Boolean
            get() {
                return SwishApplication.appContext().getSharedPreferences(
                    "SWISHLIVEPREFS", Context.MODE_PRIVATE
                )?.getBoolean(
                    "continuousRecordEnabled", false
                ) ?: false
            }
        val isCapsulesRecordEnabled: Boolean
            get() {
                return SwishApplication.appContext().getSharedPreferences(
                    "SWISHLIVEPREFS", Context.MODE_PRIVATE
                )?.getBoolean(
                    "capsulesRecordEnabled", false
                ) ?: false
            }
    }

    val isFullVideoRecordEnabled: Boolean
        get() {
            // Local mode always records the full video, whatever the preference says.
            return streamMode == StreamMode.LOCAL || SwishApplication.appContext().getSharedPreferences(
                "SWISHLIVEPREFS", Context.MODE_PRIVATE
            )
                ?.getBoolean(
                    "fullVideoRecordEnabled", false
                ) == true
        }

    fun onTeamPointAdded(team: TeamSide) {
        currentLive.value?.sport?.let { sport: Sport -> updateLive(updateAction = LiveScoreAction(this, sport, team, 0)) }
    }

    fun onTeamPointRemoved(team: TeamSide) {
        currentLive.value?.sport?.let { sport: Sport -> updateLive(updateAction = LiveScoreAction(this, sport, team, 1)) }
    }

    /**
     * Falls back to the first color option for team A and the second for team B when no color is
     * stored, so at least two options must exist.
     */
    fun getTeamColor(team: TeamSide): String {
        val availableColors: Array<out ColorOption> = ColorOption.values()
        val colorHex = if (team == TeamSide.A) {
            currentLive.value?.liveDetails?.colorTeamA?.let {
                it
            } ?: availableColors.first().hex
        } else {
            currentLive.value?.liveDetails?.colorTeamB?.let {
                it
            } ?: availableColors[1].hex
        }
        return colorHex
    }

    /** The RTMP user and password of a custom RTMP live, handed to RtpService; null when the ingest needs none. */
    var credentials: Pair<String, String>? = null

    /** The job following the live document in a remote studio. */
    var liveObserverJob: Job? = null

    /** Thumbnails of the studio's preview, as they are taken. */
    val studioEvents = MutableLiveData<Bitmap>()

    /** The upload progress of the recording, in percent. */
    val streamStatus = MutableLiveData<Int>()

    /** The picture shown behind the preview while the camera is off; null for none. */
    val customBackground = MutableLiveData<Bitmap?>(null)

    /** Card counts of the current live, as the cards menu edits them. */
    val yellowCardA = MutableStateFlow(0)
    val yellowCardB = MutableStateFlow(0)
    val redCardsA = MutableStateFlow(0)
    val redCardsB = MutableStateFlow(0)

    /** The live's clock, as the time picker sets it. */
    val scoreboard: LiveViewModel
        get() = this

    /** Whether time capsules (clips) are recorded during the current live. */
    val timeCapsuleEnabled: Boolean
        get() = currentLive.value?.isTimeCapsuleRecordingEnabled == true

    /** Whether the device records the stream: for the full video or for the time capsules cut from it. */
    fun isRecordingEnabled(): Boolean = isFullVideoRecordEnabled || timeCapsuleEnabled

    /** Whether the current live is also recorded on the device. */
    fun isLocalRecordingEnabled(): Boolean = currentLive.value?.isLocalRecordingEnabled == true

    /** Whether the recording goes on when the connection to the ingest is lost (continuous recording). */
    fun isRecordOnly(): Boolean = isContinuousRecordEnabled

    /** Clears the current live before a new one is set up. */
    fun release() {
        Timber.tag(tag)
        Timber.d("Reset live value")
        currentLive.value = null
    }

    /** Installs the repository of the platform the next live streams to, with a new live of the user when none is set up. */
    fun setBroadcastRunner(liveRepository: LiveRepository) {
        setupLiveRepository(liveRepository)
        if (currentLive.value == null) currentLive.value = newLive()
    }

    /** A new live of the signed-in user, recording its clips when the record settings' Clips switch is on. */
    private fun newLive() = Live(userIdentifier = FirebaseAuth.getInstance().currentUser?.uid, isTimeCapsuleRecordingEnabled = isCapsulesRecordEnabled)

    /** The YouTube set-up's name of [setupLiveRepository]. */
    @JvmName("installLiveRepository")
    fun setLiveRepository(liveRepository: LiveRepository) = setupLiveRepository(liveRepository)

    /** Applies a score edit to the current live (see updateLive). */
    fun updateScore(updateAction: (Live) -> Unit) {
        updateLive(updateAction = updateAction)
    }

    /** Sets the yellow cards of team B, or of team A when [isTeamB] is false; a count below zero is ignored. */
    fun updateYellowCardsValue(isTeamB: Boolean, value: Int) {
        if (value < 0) return
        (if (isTeamB) yellowCardB else yellowCardA).value = value
        updateLive { live ->
            if (isTeamB) live.liveDetails.cards.current.yellowCardsB = value else live.liveDetails.cards.current.yellowCardsA = value
        }
    }

    /** Sets the red cards of team B, or of team A when [isTeamB] is false; a count below zero is ignored. */
    fun updateRedCardsValue(isTeamB: Boolean, value: Int) {
        if (value < 0) return
        (if (isTeamB) redCardsB else redCardsA).value = value
        updateLive { live ->
            if (isTeamB) live.liveDetails.cards.current.redCardsB = value else live.liveDetails.cards.current.redCardsA = value
        }
    }

    /** Starts a live of [sport] for the user, or moves the live being set up to that sport. */
    fun updateSportToCreateLive(sport: SportConfig, userUuid: String) {
        val live = currentLive.value ?: newLive()
        live.sport = sport.sport
        live.userIdentifier = userUuid
        currentLive.value = live
    }

    /** The Facebook set-up's toggle: the live goes to Facebook. */
    fun setFacebook() {
        currentLive.value = (currentLive.value ?: newLive()).also { it.platform = Platforms.FACEBOOK.value }
    }

    /** The Facebook set-up's toggle turned off: the live no longer goes to Facebook. */
    fun removeFacebook() {
        currentLive.value?.takeIf { it.platform == Platforms.FACEBOOK.value }?.platform = null
    }

    /** Sets up a live to a custom RTMP ingest: the stream goes to "ingestServer/streamKey", with the credentials if any. */
    fun basicStudioRtmpSetupEntry(ingestServer: String, streamKey: String, username: String, password: String) {
        setupLiveRepository(RtmpLiveRepository("$ingestServer/$streamKey", Platforms.RTMP, this))
        credentials = if (username.isEmpty() && password.isEmpty()) null else Pair(username, password)
        // The basic studio opens straight after this set-up: it streams a new live unless one is being set up.
        if (currentLive.value == null) currentLive.value = newLive()
    }


    // capsules:
    /** Whether the clips (time capsules) of a live are recorded, as the record settings show it. */
    val isCapsulesRecordEnabled: Boolean
        get() = LiveViewModel.isCapsulesRecordEnabled

    /** Stores whether the clips of a live are recorded (pref capsulesRecordEnabled). */
    fun setCapsulesRecordEnabled(enabled: Boolean) {
        SwishApplication.appContext().getSharedPreferences("SWISHLIVEPREFS", Context.MODE_PRIVATE)
            .edit().putBoolean("capsulesRecordEnabled", enabled).apply()
    }

    /** Stores whether the whole video of a live is recorded (pref fullVideoRecordEnabled). */
    fun setFullVideoRecordEnabled(enabled: Boolean) {
        SwishApplication.appContext().getSharedPreferences("SWISHLIVEPREFS", Context.MODE_PRIVATE)
            .edit().putBoolean("fullVideoRecordEnabled", enabled).apply()
    }
    // setup:
    /** The lives of the remote-control list, once fetched; null while they are (re)loaded. */
    var livesData: List<*>? = null

    /** What the stay-live selection shows: the scheduled lives of the chosen partner channel. */
    val channelsState = kotlinx.coroutines.flow.MutableStateFlow(ChannelsState())

    /** The scheduled lives of the chosen partner channel, as rows of the stay-live selection. */
    data class ChannelsState(val liveState: List<app.rallara.ScheduleFetcher.RallaRaInfo> = emptyList())
    // hub: the live picked on the live selection screen (ClickDispatcher case 12, DispatchLambda case 28)
    /** The live chosen in the list of the user's lives, to be remote-controlled; null until one is chosen. */
    var selectedLive: Live? = null

    // studio:
    /** The path of the live's recording while it waits to be saved; null when there is none. */
    var pendingRecordingPath: String? = null

    /** Whether the live's recording has been saved. */
    var recordingSaved: Boolean = false

    /** Whether a recording of the live waits to be saved. */
    fun hasPendingRecording(): Boolean = pendingRecordingPath != null

    fun isRecordingSaved(): Boolean = recordingSaved
}
