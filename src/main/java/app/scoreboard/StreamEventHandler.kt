/*
 * A single-argument callback whose behaviour is chosen by the variant fixed at construction.
 * Variant 0 ignores its argument and asks to leave, variant 1 treats the argument as a Long clock
 * time, and any other variant treats it as a nullable LiveState. The clock path formats the time
 * and shows it in the overlay, with the current period name when the sport has periods. The state
 * path updates the overlay and, unless the live source is REMOTE, records the state on the current
 * live. It then drives the progress dialogs, the start and stop of RtpService, and the follow-up
 * dialogs for each state.
 */
package app.scoreboard

import actions.ValueUpdate
import android.content.Intent
import app.capsule.Quality as StreamResolution
import com.velvetro.swishLive.models.Live
import com.velvetro.swishLive.service.RtpService
import com.velvetro.swishLive.ui.capsules.ProcessingCapsuleFragment
import com.velvetro.swishLive.ui.studio.BaseStudioFragment
import app.capsule2.DialogUtils
import app.capsule2.LiveState
import app.capsule2.LiveStateDisconnected
import app.capsule2.LiveStateExit
import app.capsule2.LiveStateFailed
import app.capsule2.LiveStateRunning
import app.capsule2.LiveStateStarted
import app.capsule2.LiveStateStarting
import app.capsule2.LiveStateStopped
import app.capsule2.LiveStateStopping
import live.LiveUpdate
import app.sport.SportType
import app.broadcast.StreamMode
import app.broadcast.LiveScoreAction as StudioAction
import app.capsule2.DialogUtils.showDialog
import timber.log.Timber
import utils.TimeUtils

/**
 * Dispatches one of three studio callbacks by variant: 0 handles back, 1 takes a Long clock time,
 * any other takes a nullable LiveState.
 */
class StreamEventHandler(
    private val variant: Int,
    private val fragment: BaseStudioFragment
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (variant) {
            0 -> {
                fragment.showLeaveConfirmation()
            }

            1 -> {
                // A null or non-Long argument throws here, because the cast is to a non-null Long.
                val time = p1 as Long
                val formattedTime = TimeUtils.formatTime(time)
                (fragment.studioViewModel.currentLive.value as Live?)?.let { live ->
                    live.sport?.let { sports ->
                        val sport = (fragment.studioViewModel.currentLive.value as Live?)?.sport?.periods
                        val currentPeriod =
                            (fragment.studioViewModel.currentLive.value as Live?)?.liveDetails?.currentPeriod
                        val sportType =
                            (fragment.studioViewModel.currentLive.value as Live?)?.sport?.type ?: SportType.OPPOSITION
                        val isPairSport =
                            (fragment.studioViewModel.currentLive.value as Live?)?.sport?.isPaired ?: false
                        // The matchup scoreboard is used only for paired OPPOSITION or BASKET
                        // sports. A missing type counts as OPPOSITION and a missing pairing counts
                        // as false, so it gives the plain scoreboard.
                        val useMatchupScoreboard =
                            (sportType == SportType.OPPOSITION || sportType == SportType.BASKET) && isPairSport

                        if (sports.hasPeriods && sport != null && currentPeriod != null) {
                            fragment.overlayController.showDialog(
                                formattedTime,
                                fragment.getString(sport[currentPeriod]),
                                useMatchupScoreboard
                            )
                        } else {
                            // Without periods, the dialog gets an empty period label.
                            fragment.overlayController.showDialog(formattedTime, "", useMatchupScoreboard)
                        }
                    }
                }
            }

            else -> {
                // A null state skips the overlay but still reaches updateLive below with null, and
                // the when then falls to its else branch.
                val event = p1 as LiveState?
                if (event != null && event !is LiveStateDisconnected) {
                    fragment.overlayController.setOverlay(event)
                }
                val recordingMode = fragment.studioViewModel.liveSource
                // For a REMOTE source nothing below runs, so the state shows only in the overlay.
                if (recordingMode != LiveSource.REMOTE) {
                    if (fragment.studioViewModel.currentLive.value != null) {
                        // Records the state with action code 7; this is skipped when no live is
                        // loaded, but the state handling below still runs.
                        fragment.studioViewModel.updateLive(
                            updateAction = LiveUpdate(event, 7),
                        )
                    }
                    when (event) {
                        is LiveStateFailed -> {
                            fragment.progressDialog?.dismiss()
                            fragment.progressDialog = null

                            Timber.tag(fragment.TAG)
                            Timber.e("Error in startStopStream : ${event.message}")
                            val context = fragment.context
                            var errorText = event.message
                            context?.let { ctx ->
                                if (errorText.contains("Broken pipe", false)) {
                                    errorText = ctx.getString(2132018001)
                                }
                            }
                            showDialog(fragment, "Error", errorText)
                            // setLiveActive(true) is called on the overlay before the stream
                            // service is stopped.
                            fragment.overlayController
                                .setLiveActive(true)
                            fragment.stopStreamService()
                        }

                        is LiveStateStarting -> {
                            // This dialog stays up until a later Started, Failed or Stopped state
                            // dismisses it and clears the reference.
                            fragment.progressDialog = DialogUtils.createProgressDialog(
                                fragment.requireContext(),
                                fragment.getString(2132018042),
                                fragment.getString(2132018038),
                                null,
                                false
                            ).apply { show() }
                        }

                        is LiveStateStarted -> {
                            fragment.progressDialog?.dismiss()
                            fragment.progressDialog = null

                            // The service starts only when isStreaming is false; a null value also
                            // skips the start.
                            if (RtpService.isStreaming.value == false) {
                                // A non-empty endpoint gives STREAM and an empty one gives LOCAL,
                                // so mode is never null after this.
                                var mode: StreamMode? = if (event.endpoint.isNotEmpty()) {
                                    StreamMode.STREAM
                                } else {
                                    null
                                }
                                if (mode == null) {
                                    mode = StreamMode.LOCAL
                                }
                                // The live's preset quality is used only in STREAM mode; LOCAL
                                // mode, or no preset, falls back to HIGH.
                                val resolution =
                                    fragment.studioViewModel.getCurrentLive().streamResolution?.let { preset ->
                                        if (mode == StreamMode.STREAM) preset else null
                                    } ?: StreamResolution.HIGH
                                // Records the bitrate divided by 1024 with action code 4; for
                                // example, 4194304 gives 4096.
                                fragment.studioViewModel.updateLive(
                                    updateAction = ValueUpdate(RtpService.bitrateFor(resolution) / 1024, 4),
                                )

                                // Missing credentials are sent as empty strings, and the quality
                                // and mode are sent as the chosen values.
                                val intent = Intent(fragment.requireContext(), RtpService::class.java).apply {
                                    putExtra("endpoint", event.endpoint)
                                    putExtra("quality", resolution)
                                    putExtra("mode", mode)
                                    putExtra("user", fragment.studioViewModel.credentials?.first ?: "")
                                    putExtra("password", fragment.studioViewModel.credentials?.second ?: "")
                                    // Recording is requested when either recording or local
                                    // recording is enabled.
                                    val recordingEnabled = if (fragment.studioViewModel.isRecordingEnabled()) {
                                        true
                                    } else {
                                        fragment.studioViewModel.isLocalRecordingEnabled()
                                    }
                                    putExtra("recordingEnabled", recordingEnabled)
                                }
                                fragment.requireContext().startService(intent)
                            }
                        }

                        is LiveStateRunning -> fragment.studioViewModel.updateLive(
                            updateAction = StudioAction(fragment.studioViewModel, 7),
                        )

                        is LiveStateStopping -> {
                            // Uses the same title resource as the starting dialog with a different
                            // message; it is dismissed when Stopped arrives.
                            fragment.progressDialog = DialogUtils.createProgressDialog(
                                fragment.requireContext(),
                                fragment.getString(2132018042),
                                fragment.getString(2132018039),
                                null,
                                false
                            ).apply { show() }
                        }

                        is LiveStateStopped -> {
                            fragment.progressDialog?.dismiss()
                            fragment.progressDialog = null

                            // The service is stopped only if it still reports streaming, so a
                            // service that has already stopped is not stopped again.
                            if (RtpService.isStreaming.value == true) {
                                fragment.stopStreamService()
                            }

                            // The processing dialog opens when the live has a non-empty time
                            // capsule or the source is REMOTE; otherwise the stop ends here.
                            if (!fragment.studioViewModel.getCurrentLive().timeCapsule.isNullOrEmpty() ||
                                fragment.studioViewModel.liveSource == LiveSource.REMOTE
                            ) {
                                ProcessingCapsuleFragment(fragment).show(
                                    fragment.childFragmentManager,
                                    "ProcessingCapsuleFragment_Dialog"
                                )
                            } else {
                                Timber.d("Nothing to do.")
                            }
                        }

                        is LiveStateDisconnected -> {
                            // A disconnect stops the service unless the live is record-only. In
                            // record-only mode with the recorder running, a dialog is shown
                            // instead.
                            if (RtpService.isStreaming.value == true &&
                                !fragment.studioViewModel.isRecordOnly()
                            ) {
                                fragment.stopStreamService()
                            }
                            if (RtpService.camera?.recorder?.isRecording() == true &&
                                fragment.studioViewModel.isRecordOnly()
                            ) {
                                showDialog(
                                    fragment,
                                    fragment.getString(2132018037),
                                    fragment.getString(2132018036),
                                )
                            }
                        }

                        is LiveStateExit -> fragment.stopStreaming(false)
                        else -> Unit
                    }
                }
            }
        }
    }
}
