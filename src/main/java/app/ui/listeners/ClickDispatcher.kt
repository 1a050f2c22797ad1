package app.ui.listeners

import B7.d_2
import B7.l_2
import B7.v_2
import Ca.PermissionsHelper
import Ca.Quality
import Ca.UsageMode
import De.u_2
import Fa.LiveStreamHolder
import Fa.TwitchStreamHolder
import G5.CancelableDialog
import Ga.BluetoothConnectThread
import Ha.SportConfig
import La.DismissFragmentAction
import La.EmptyAction
import Ma.CodeSetupJob
import P5.DispatchTask
import Ra.StartLiveJob
import Za.BodetConnectCallback
import c3.isConnectedToWifi
import app.swish.closures.ClosureDispatcher
import eb.NoopHandler
import g.g_2
import hf.c_2
import androidx.lifecycle.lifecycleScope
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.sport2.SportChoiceCallbacks
import ly.img.android.pesdk.ui.model.state.UiConfigComposition
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu
import ly.img.android.pesdk.ui.panels.VideoTrimToolPanel
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import n3.H_2
import pe.a_2
import app.callbacks.visible
import t8.J_2
import app.capsule2.ErrorMessages
import app.capsule2.IdentifierType
import app.capsule2.NavTarget
import app.capsule2.ScreenTarget
import app.capsule2.SettingsStore
import app.capsule2.ViewModelAction
import vg.Log2
import app.broadcast.LiveScoreAction
import app.mode.StreamConfig
import app.mode.StreamMode
import youtube.live.LiveApi
import cat.ereza.customactivityoncrash.activity.DefaultErrorActivity
import com.facebook.login.DeviceAuthDialog
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputEditText
import com.velvetro.swishLive.R
import com.velvetro.swishLive.models.Platforms
import com.velvetro.swishLive.ui.assetsloader.AssetsLoaderFragment
import com.velvetro.swishLive.ui.capsules.CapsulesViewerFragment
import com.velvetro.swishLive.ui.capsules.ClipsMountFragment
import com.velvetro.swishLive.ui.capsules.ProcessingCapsuleFragment
import com.velvetro.swishLive.ui.codesetup.CodeSetupFragment
import com.velvetro.swishLive.ui.liveselection.LiveSelectionFragment
import com.velvetro.swishLive.ui.offers.OffersFragment
import com.velvetro.swishLive.ui.settings.advanced.quality.QualitySettingsFragment
import com.velvetro.swishLive.ui.settings.bodetsport.BodetSportFragment
import com.velvetro.swishLive.ui.settings.deleteaccount.DeleteAccountFragment
import com.velvetro.swishLive.ui.sportselection.SportChoiceFragment
import com.velvetro.swishLive.ui.staylivesetup.RallaRaLiveSelectionFragment
import com.velvetro.swishLive.ui.staylivesetup.RallaRaPlatformSelectionFragment
import com.velvetro.swishLive.ui.studio.AddPointFragment
import com.velvetro.swishLive.ui.studio.TimePickerFragment
import com.velvetro.swishLive.ui.studio.YardDownPickerFragment
import com.velvetro.swishLive.ui.twitchsetup.TwitchSetupFragment
import android.bluetooth.BluetoothDevice
import android.icu.text.MessageFormat
import android.net.Uri
import android.text.method.PasswordTransformationMethod
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.Group
import java.util.Locale

/**
 * One listener class serves many screens: kind selects the branch and fixes the concrete type
 * target must have. Any other kind falls through to the widget branch, so a kind paired with the
 * wrong target fails with a ClassCastException at click time.
 */
class ClickDispatcher(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            5 -> (target as l_2).u()

            25 -> {
                val panel = target as VideoTrimToolPanel
                val videoState = panel.d
                if (videoState.p) videoState.s()
                else videoState.r()
            }

            13 -> {
                val fragment = target as OffersFragment

                (fragment.binding?.tryAgainButton as Button?)?.visible(false)
                (fragment.binding?.textLayout as Group?)?.visible(false)
                (fragment.binding?.composeView as ComposeView?)?.visible(true)
                (fragment.binding?.progressBar as ProgressBar?)?.visible(false)
            }

            24 -> {
                val fragment = target as TwitchSetupFragment

                val context = fragment.context
                // A null context is treated the same as having no Wi-Fi, so a detached fragment
                // shows the dialog and never builds a stream URL.
                if (context == null || !context.isConnectedToWifi()) {
                    ErrorMessages.apply {
                        fragment.displayDialog(
                            message = fragment.getString(R.string.error_dialog_no_wifi),
                        )
                    }

                    return
                }

                if ((fragment.binding?.formLayout as TextInputEditText?)?.text.isNullOrEmpty()) {
                    fragment.context?.let {
                        Toast.makeText(
                            it,
                            fragment.getString(R.string.twitch_key_empty_alert_message),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    return
                }

                // The cast to String is non-null, so a spinner with no selected item throws here
                // rather than falling back to a default region.
                val selectedRegion = (fragment.binding?.progressBar as Spinner?)?.selectedItem as String

                // An unknown region gives an empty base, so the URL starts with "/" followed by
                // the key. Example: region "X" missing from the map with key "abc" gives "/abc".
                val regionUrl = fragment.regionUrls[selectedRegion] ?: ""

                val streamUrl =
                    "$regionUrl/${(fragment.binding?.formLayout as TextInputEditText?)?.text}"

                // The stream key is part of the stream URL, so only the region URL is logged
                Log2.logger.debug(regionUrl)

                fragment.viewModel.value.apply {
                    // The current broadcast runner is released before the new Twitch holder is
                    // installed.
                    this.release()

                    this.setBroadcastRunner(
                        TwitchStreamHolder(
                            streamUrl,
                            this
                        )
                    )
                }

                // The region name is stored rather than its URL, so a later lookup depends on
                // regionUrls still holding that name.
                SettingsStore.putString(
                    IdentifierType.OLD_CONFIG_TWITCH_URL,
                    selectedRegion
                )
                SettingsStore.putString(
                    IdentifierType.OLD_CONFIG_TWITCH_KEY,
                    (fragment.binding?.formLayout as TextInputEditText?)?.text.toString()
                )

                // Settings are saved before navigation, so the next screen already sees the stored
                // region and key.
                SettingsStore.navigate(H_2.T(fragment), NavTarget.STREAM_READY)
            }

            14 -> {
                val platform = target as Platforms
                when (platform) {
                    // view is forced non-null because navigation is resolved from the clicked
                    // view, so a null view throws instead of navigating.
                    Platforms.SWISHTV -> SettingsStore.navigate(J_2.H(view!!), ScreenTarget.SWISHTV_SETUP)
                    Platforms.FACEBOOK -> SettingsStore.navigate(J_2.H(view!!), ScreenTarget.FACEBOOK_SETUP)
                    Platforms.YOUTUBE -> SettingsStore.navigate(J_2.H(view!!), NavTarget.YOUTUBE_SETUP)
                    Platforms.TWITCH -> SettingsStore.navigate(J_2.H(view!!), NavTarget.TWITCH_SETUP)
                    Platforms.RTMP -> SettingsStore.navigate(J_2.H(view!!), ScreenTarget.RTMP_SETUP)
                    else -> Log2.logger.error("Not supposed to happened.")
                }
            }

            17 -> {
                val fragment = target as DeleteAccountFragment

                ErrorMessages.apply {
                    fragment.displayDialog(
                        title = fragment.getString(R.string.dialog_delete_account_title),
                        message = fragment.getString(R.string.dialog_delete_account_message),
                        positiveButtonString = R.string.dialog_button_delete,
                        negativeButtonString = R.string.dialog_button_cancel,
                        callbackOnPositiveButton = ClosureDispatcher(fragment, 6),
                        callbackOnNegativeButton = NoopHandler.INSTANCE
                    )
                }
            }

            10 -> {
                val fragment= target as ProcessingCapsuleFragment

                ErrorMessages.apply {
                    fragment.displayDialog(
                        title = fragment.getString(2132017220),
                        message = fragment.getString(R.string.capsule_is_processing_dialog),
                        callbackOnPositiveButton = DismissFragmentAction(fragment, 0),
                        callbackOnNegativeButton = EmptyAction.INSTANCE
                    )
                }
            }

            12 -> {
                val fragment = target as LiveSelectionFragment
                // When no live is selected, the user sees a message and nothing starts.
                if (fragment.viewModel.selectedLive == null) {
                    ErrorMessages.displayMessageDialog(
                        message = fragment.getString(R.string.need_to_select_a_live_to_stream),
                        context = fragment
                    )
                } else {
                    // selectedLive is read again here, and the click is dropped if it became null
                    // since the check above.
                    val live = fragment.viewModel.selectedLive ?: return

                    // Only sports that SportConfig recognises can stream. Others get the "not
                    // handled" dialog.
                    val sport = SportConfig.getSportFromString(live.sport.value)

                    if (sport != null) {
                        // A live without a uuid still starts, with an empty uuid passed to the
                        // job.
                        val uuid = live.uuid ?: ""

                        (fragment.binding?.container as ProgressBar?)?.visibility =
                            View.VISIBLE
                        // The job is tied to the view lifecycle owner, not the fragment, so it
                        // follows the fragment's view.
                        fragment.viewLifecycleOwner.lifecycleScope.launch(
                            EmptyCoroutineContext,
                            CoroutineStart.DEFAULT,
                            StartLiveJob(
                                uuid,
                                fragment,
                                null
                            )
                        )
                    } else {
                        ErrorMessages.displayMessageDialog(
                            message = fragment.getString(R.string.sport_not_handled_for_streaming),
                            context = fragment
                        )
                    }
                }
            }

            21 -> {
                val fragment = target as AddPointFragment
                fragment.dismiss()
            }

            16 -> {
                val fragment = target as BodetSportFragment

                (fragment.binding?.progressBar as ProgressBar?)?.visible(true)

                val service = fragment.bluetoothService
                Log2.logger.debug("BodetConnectService : listPairedDevices")
                val adapter = service.bluetoothAdapter
                var pairedDevices: Array<BluetoothDevice>
                if (adapter != null) {
                    // This bare read of bondedDevices has no effect. The next line reads it again
                    // for the result.
                    adapter.bondedDevices
                    pairedDevices = adapter.bondedDevices.toTypedArray()
                    // When the adapter is off, any paired list is discarded, so the user gets the
                    // toast and the "no device" path.
                    if (!adapter.isEnabled) {
                        Toast.makeText(service.applicationContext, "Bluetooth not on", Toast.LENGTH_SHORT).show()
                        pairedDevices = emptyArray()
                    }
                } else {
                    pairedDevices = emptyArray()
                }

                val bodetDevices = ArrayList<BluetoothDevice>()
                for (device in pairedDevices) {
                    // Only paired devices whose name starts with "Bodet" qualify. Devices with a
                    // null name are skipped.
                    if (device.name?.startsWith("Bodet") == true) {
                        bodetDevices.add(device)
                    }
                }

                if (bodetDevices.isEmpty()) {
                    // The fallback task is posted to the UI thread. If the fragment has no
                    // activity, it is silently dropped.
                    fragment.activity?.runOnUiThread(DispatchTask(fragment, 23))
                } else {
                    // Only the first matching device is tried, in bonded-set order.
                    val device = bodetDevices.first()
                    val connectCallback = BodetConnectCallback(fragment, 1)
                    Log2.logger.debug("BodetConnectService : connect on ${device.address}")
                    BluetoothConnectThread(fragment.bluetoothService, device, connectCallback).start()
                }
            }

            15 -> {
                val fragment= target as QualitySettingsFragment
                // The sliders are reset to the bit rates of the preset qualities. A value outside
                // a slider's range would make the slider reject it.
                fragment.binding!!.lowSlider.value = Quality.LOW.bitRate.toFloat()
                fragment.binding!!.mediumSlider.value = Quality.MEDIUM.bitRate.toFloat()
                fragment.binding!!.highSlider.value = Quality.HIGH.bitRate.toFloat()
                fragment.binding!!.ultraHighSlider.value = Quality.ULTRA_HIGH.bitRate.toFloat()
            }

            18 -> {
                val fragment = target as SportChoiceFragment
                val permissions = PermissionsHelper.getPermissions(UsageMode.STUDIO)
                val request = t8.H_2(fragment).h(*permissions)
                // The same callback class is set for both handlers and the final result, each as a
                // separate instance.
                request.q = SportChoiceCallbacks(fragment)
                request.r = SportChoiceCallbacks(fragment)

                request.e(SportChoiceCallbacks(fragment))
            }

            11 -> {
                val fragment = target as CodeSetupFragment
                // A null context counts as offline and shows the Wi-Fi dialog.
                if (fragment.context?.isConnectedToWifi() == true) {
                    if (
                        (fragment.binding?.input as TextInputEditText?)?.text.isNullOrEmpty()
                    ) {
                        fragment.context?.let {
                            Toast.makeText(
                                it,
                                fragment.getString(R.string.empty_user_email),
                                Toast.LENGTH_SHORT
                            ).show()
                        }

                        return
                    }

                    val key = (fragment.binding?.input as TextInputEditText?)?.text.toString()

                    // A Ref is passed so the job shares one holder. For any platform other than
                    // MYTVCHAIN or SEF, element stays unset and only an error is logged, but the
                    // job still starts.
                    val api = Ref.ObjectRef<LiveApi>()

                    when (fragment.selectedPlatform) {
                        Platforms.MYTVCHAIN,
                        Platforms.SEF -> {
                            api.element = LiveApi()
                        }

                        else -> Log2.logger.error("Can't get the API for this platform.")
                    }

                    (fragment.binding?.container as View?)?.visible(false)
                    (fragment.binding?.progressBar as ProgressBar?)?.visible(true)
                    (fragment.binding?.button as Button?)?.isEnabled = false

                    fragment.lifecycleScope.launch(
                        Dispatchers.IO,
                        CoroutineStart.DEFAULT,
                        CodeSetupJob(
                            api,
                            key,
                            fragment,
                            null
                        )
                    )
                } else {
                    ErrorMessages.apply {
                        fragment.displayDialog(
                            message = fragment.getString(R.string.error_dialog_no_wifi)
                        )
                    }
                }
            }

            8 -> {
                val fragment = target as CapsulesViewerFragment
                SettingsStore.navigate(H_2.T(fragment), ScreenTarget.CAPSULES_VIEWER_NEXT)
            }

            4 -> {
                (target as d_2).let {
                    it.i?.let { editText ->
                        editText.text?.clear()
                        // q() runs only when an edit text exists. Clearing the text and q() are
                        // skipped together when i is null.
                        it.q()
                    }
                }
            }

            9 -> {
                val fragment = target as ClipsMountFragment
                val menuIconId = ImageSource.create(R.drawable.pesdk_icon_adjustments)
                val tools = listOf(
                    ly.img.android.pesdk.ui.panels.item.l_2(
                        R.string.pesdk_composition_title_name,
                        "imgly_tool_composition",
                        menuIconId
                    )
                )
                val settingsList: u_2 = a_2()
                val mainMenu = settingsList.c(UiConfigMainMenu::class.java) as UiConfigMainMenu
                mainMenu.w().i(ArrayList(tools))
                mainMenu.A()
                val composition = settingsList.c(UiConfigComposition::class.java) as UiConfigComposition
                composition.u.e(composition, UiConfigComposition.y[0], false)
                val videoComposition = settingsList.c(VideoCompositionSettings::class.java) as VideoCompositionSettings
                // Selected files are ordered oldest first by modification time. Before each clip,
                // an asset chosen by its position is inserted. Positions 0 to 4 each get their own
                // asset, and position 5 onward reuse one shared asset. Example: 3 files give
                // asset0, f1, asset1, f2, asset2, f3.
                fragment.capsulesSelectionAdapter.getSelectedFiles().sortedBy { it.lastModified() }.forEachIndexed { i, file ->
                    val assetPath = when (i) {
                        0 -> 2131951671
                        1 -> 2131951672
                        2 -> 2131951673
                        3 -> 2131951674
                        4 -> 2131951675
                        else -> 2131951670
                    }
                    videoComposition.v(xe.p_2(VideoSource.create(assetPath)))
                    videoComposition.v(xe.p_2(Uri.fromFile(file)))
                }
                // The settings are handed to the launcher before release, so the launcher must use
                // them before release takes effect.
                fragment.activityLauncher.a(settingsList)
                // Release all settings instances.
                settingsList.release()
            }

            7 -> {
                val fragment = target as AssetsLoaderFragment
                when (StreamConfig.streamMode) {
                    StreamMode.AUTOMATIC -> {
                        // Only automatic mode checks the subscription. Manual mode always goes to
                        // the loaded screen.
                        if (fragment.configViewModel.value.isSubscribed) SettingsStore.navigate(
                            H_2.T(fragment),
                            ScreenTarget.ASSETS_LOADED
                        )
                        else SettingsStore.navigate(H_2.T(fragment), NavTarget.ASSETS_LOADED_UNSUBSCRIBED)
                    }

                    StreamMode.MANUAL -> SettingsStore.navigate(H_2.T(fragment), ScreenTarget.ASSETS_LOADED)
                }
            }

            19 -> {
                val fragment = target as RallaRaLiveSelectionFragment

                // Proceed to user next choice only if their selections returned a streamConfig object
                fragment.liveViewModel.value.streamConfig?.let { streamConfig ->
                    fragment.selectionViewModel.value.release()
                    fragment.selectionViewModel.value.setBroadcastRunner(
                        LiveStreamHolder(
                            streamConfig,
                            fragment.selectionViewModel.value
                        )
                    )
                    SettingsStore.navigate(H_2.T(fragment), NavTarget.STREAM_READY)
                } ?: ErrorMessages.displayMessageDialog(
                    message = fragment.getString(R.string.not_ready_to_stream_live_error_message),
                    context = fragment
                )
            }

            20 -> {
                val fragment = target as RallaRaPlatformSelectionFragment

                // Proceed to user next view only if a streamSession object was returned
                fragment.platformViewModel.value.streamSession?.let {
                    SettingsStore.navigate(H_2.T(fragment), NavTarget.STAY_LIVE_NEXT)
                } ?: ErrorMessages.displayMessageDialog(
                    message = fragment.getString(2132017992),
                    context = fragment
                )
            }

            22 -> {
                val fragment = target as TimePickerFragment
                // A missing binding or picker counts as zero, so the timer can be set to 0.
                val minutes = fragment.binding?.minutesPicker?.value?.toLong() ?: 0L
                val seconds = fragment.binding?.secondsPicker?.value?.toLong() ?: 0L
                val viewModel = fragment.viewModel.value
                // The total is in seconds. Example: 2 minutes and 5 seconds gives 125.
                viewModel.scoreboard.recordingTimer.setScore(minutes * 60 + seconds)
                viewModel.updateScore(LiveScoreAction(viewModel, 12))

                fragment.dismiss()
            }

            23 -> {
                val fragment = target as YardDownPickerFragment
                val yards = (fragment.binding?.minutesPicker?.value ?: 0)
                val playsRemaining = fragment.binding?.secondsPicker?.value ?: 0
                val viewModel = fragment.viewModel.value
                // The yard value is formatted as an English ordinal in Locale.US whatever the
                // device language, so the label stays the same everywhere. Example: 3 yards with 4
                // plays gives "3rd & 4".
                val ordinalYards = MessageFormat("{0,ordinal}", Locale.US).format(arrayOf(yards))
                val score = "$ordinalYards & $playsRemaining"
                viewModel.updateScore(ViewModelAction(1, viewModel, score))

                fragment.dismiss()
            }

            3 -> (target as MaterialDatePicker<*>).K()
            6 -> {
                val delegate = target as v_2
                if (delegate.f != null) {
                    // The cursor position is read before the transformation method changes and
                    // restored afterwards, because swapping it moves the cursor. A negative value
                    // means there was no selection, so nothing is restored.
                    val selectionEnd = delegate.f.selectionEnd
                    if (delegate.f != null && delegate.f.transformationMethod is PasswordTransformationMethod) {
                        delegate.f.transformationMethod = null
                    } else {
                        delegate.f.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (selectionEnd >= 0) {
                        delegate.f.setSelection(selectionEnd)
                    }
                    delegate.q()
                }
            }
            1 -> (target as CancelableDialog).cancel()
            0 -> {
                val activity = target as DefaultErrorActivity
                val builder = c_2(activity)
                val params = builder.f as g_2
                params.d = params.a.getText(2132017452)
                params.f = A3.c_2.b(activity, activity.intent)
                params.g = params.a.getText(2132017449)
                params.h = null
                params.k = params.a.getText(2132017451)
                params.l = DialogClickDispatcher(activity, 0)
                // The dialog is shown before the message view is looked up, because that view
                // exists only once the dialog is shown.
                val defaultErrorDialog = builder.f()
                defaultErrorDialog.show()

                defaultErrorDialog.findViewById<TextView>(android.R.id.message)
                    ?.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        activity.resources.getDimension(R.dimen.alert_dialog_text_size)
                    )
            }

            2 -> (target as DeviceAuthDialog).M()
            else -> (target as ly.img.android.pesdk.ui.widgets.m_2).let {
                // The callback is told true before the widget detaches itself, and only if one was
                // set.
                val callback = it.d
                if (callback != null) {
                    callback.d.invoke(true)
                }
                it.e?.removeView(it)

                // The parent reference is cleared so a repeated click cannot remove the widget
                // twice.
                it.e = null
            }
        }
    }
}
