/*
 * Routes each click to one handler chosen by the integer kind given at construction, with target
 * being the object that handler works on, such as a fragment, an activity, a library widget or a
 * platform value. Each branch casts target to the type its kind expects, so the pairing of kind
 * and target is checked only when the click arrives. Some branches reach package-private members
 * of Material, the Facebook SDK and similar libraries through LibraryMembers, by class and member
 * name. Others check form input, show dialogs, start coroutine jobs or navigate through
 * SettingsStore. Any kind not listed falls through to the hint-view branch at the end.
 */
package app.ui.listeners

import app.callbacks.LibraryMembers
import com.google.android.material.datepicker.DateSelector
import com.google.android.material.internal.CheckableImageButton
import app.capsule.PermissionsHelper
import app.capsule.Quality
import app.capsule.OutputTarget
import app.settingslist.SettingsList
import composition.VideoPart as PropertyFactory
import ly.img.android.pesdk.ui.panels.item.ScreenShapeDelegate
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import app.livestream.LiveStreamHolder
import app.livestream.RtmpLiveRepository
import com.facebook.internal.WebDialog
import helpers.BluetoothConnectThread
import app.sport.SportConfig
import app.capsules.DismissFragmentAction
import app.capsules.EmptyAction
import Ma.CodeSetupJob
import app.tasks.DispatchTask
import Ra.StartLiveJob
import observers.ObserverLambda
import c3.isConnectedToWifi
import app.swish.closures.ClosureDispatcher
import androidx.appcompat.app.AlertDialog
import cat.ereza.customactivityoncrash.CustomActivityOnCrash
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
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.Navigation
import app.callbacks.visible
import com.permissionx.guolindev.PermissionX
import app.capsule2.DialogUtils
import app.capsule2.ErrorMessages
import app.capsule2.IdentifierType
import app.capsule2.NavTarget
import app.capsule2.ScreenTarget
import app.capsule2.SettingsStore
import app.capsule2.ViewModelAction
import logging.Log2
import app.broadcast.LiveScoreAction
import app.broadcast.UserViewModel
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
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.Group
import java.util.Locale

/**
 * Nothing checks target against kind when the object is built; a wrong pairing surfaces only as a
 * cast failure inside onClick.
 */
class ClickDispatcher(val target: Any, val kind: Int) : View.OnClickListener {
    /**
     * view may be null; only the platform branch (kind 14) uses it, with !!, to find its
     * NavController, and every other branch ignores it.
     */
    override fun onClick(view: View?) {
        when (kind) {
            // Material's DropdownMenuEndIconDelegate (package-private): the end icon shows or hides the dropdown.
            5 -> LibraryMembers.call(target.javaClass, "showHideDropdown", target)

            // Toggles playback: a playing video state is paused, and any other state is played.
            25 -> {
                val panel = target as VideoTrimToolPanel
                val videoState = panel.videoState
                if (videoState.playing) videoState.pause()
                else videoState.play()
            }

            // Puts the offers screen into its loading layout, with the compose view shown and the
            // retry button, text group and progress bar hidden. Each view is reached through a
            // nullable binding, so a null binding skips all four calls.
            13 -> {
                val fragment = target as OffersFragment

                (fragment.binding?.tryAgainButton as Button?)?.visible(false)
                (fragment.binding?.textLayout as Group?)?.visible(false)
                (fragment.binding?.composeView as ComposeView?)?.visible(true)
                (fragment.binding?.progressBar as ProgressBar?)?.visible(false)
            }

            // Checks Wi-Fi first and the stream key second, then builds the stream URL, installs a
            // new RTMP runner, saves the settings and navigates; either failed check returns
            // before any state changes.
            24 -> {
                val fragment = target as TwitchSetupFragment

                val context = fragment.context
                // A null context counts as offline, so a detached fragment also gets the no-Wi-Fi
                // dialog and stops here.
                if (context == null || !context.isConnectedToWifi()) {
                    DialogUtils.showDialog(
                        fragment,
                        message = fragment.getString(R.string.error_dialog_no_wifi),
                    )

                    return
                }

                // isNullOrEmpty also catches a null binding; the toast appears only while a
                // context is attached, but the return happens either way.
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

                val selectedRegion = (fragment.binding?.progressBar as Spinner?)?.selectedItem as String

                // A region name missing from regionUrls gives an empty base, so the URL becomes
                // "/" followed by the key. For a base B and a key K the result is "B/K".
                val regionUrl = fragment.regionUrls[selectedRegion] ?: ""

                val streamUrl =
                    "$regionUrl/${(fragment.binding?.formLayout as TextInputEditText?)?.text}"

                // The stream key is part of the stream URL, so only the region URL is logged
                Log2.logger.log(regionUrl)

                // release() is called before setBroadcastRunner, so the old runner is dropped
                // before the new RtmpLiveRepository takes its place; the view model passes itself
                // to the repository as its owner.
                fragment.viewModel.apply {
                    this.release()

                    this.setBroadcastRunner(
                        RtmpLiveRepository(
                            streamUrl,
                            Platforms.TWITCH,
                            this
                        )
                    )
                }

                // The region name is stored rather than its URL, along with the raw key text; both
                // writes happen before navigation to the stream-ready screen.
                SettingsStore.store(
                    IdentifierType.OLD_CONFIG_TWITCH_URL,
                    selectedRegion
                )
                SettingsStore.store(
                    IdentifierType.OLD_CONFIG_TWITCH_KEY,
                    (fragment.binding?.formLayout as TextInputEditText?)?.text.toString()
                )

                SettingsStore.navigate(NavHostFragment.findNavController(fragment), NavTarget.STREAM_READY)
            }

            // Maps each listed platform to its setup screen. Any other value only logs an error
            // and stays on the current screen.
            14 -> {
                val platform = target as Platforms
                when (platform) {
                    Platforms.SWISHTV -> SettingsStore.navigate(Navigation.findNavController(view!!), ScreenTarget.SWISHTV_SETUP)
                    Platforms.FACEBOOK -> SettingsStore.navigate(Navigation.findNavController(view!!), ScreenTarget.FACEBOOK_SETUP)
                    Platforms.YOUTUBE -> SettingsStore.navigate(Navigation.findNavController(view!!), NavTarget.YOUTUBE_SETUP)
                    Platforms.TWITCH -> SettingsStore.navigate(Navigation.findNavController(view!!), NavTarget.TWITCH_SETUP)
                    Platforms.RTMP -> SettingsStore.navigate(Navigation.findNavController(view!!), ScreenTarget.RTMP_SETUP)
                    else -> Log2.logger.error("Not supposed to happened.")
                }
            }

            // Asks for confirmation before deleting. Only the positive button acts, through
            // ClosureDispatcher kind 6 on the fragment; the negative button does nothing.
            17 -> {
                val fragment = target as DeleteAccountFragment

                DialogUtils.showDialog(
                    fragment,
                    title = fragment.getString(R.string.dialog_delete_account_title),
                    message = fragment.getString(R.string.dialog_delete_account_message),
                    positiveButtonString = R.string.dialog_button_delete,
                    negativeButtonString = R.string.dialog_button_cancel,
                    callbackOnPositiveButton = ClosureDispatcher(fragment, 6),
                    callbackOnNegativeButton = {}
                )
            }

            // Warns that the capsule is still processing. The positive button runs
            // DismissFragmentAction kind 0 on the fragment, and the negative button is a no-op.
            10 -> {
                val fragment= target as ProcessingCapsuleFragment

                DialogUtils.showDialog(
                    fragment,
                    title = fragment.getString(2132017220),
                    message = fragment.getString(R.string.capsule_is_processing_dialog),
                    callbackOnPositiveButton = DismissFragmentAction(fragment, 0),
                    callbackOnNegativeButton = EmptyAction.noop
                )
            }

            // A live must be selected and its sport must be known to SportConfig before streaming
            // starts; each failed condition shows its own message instead.
            12 -> {
                val fragment = target as LiveSelectionFragment
                if (fragment.viewModel.selectedLive == null) {
                    DialogUtils.showMessage(
                        message = fragment.getString(R.string.need_to_select_a_live_to_stream),
                        fragment = fragment
                    )
                } else {
                    // The property is read again into a local value with ?: return, so the code
                    // below works on one non-null value.
                    val live = fragment.viewModel.selectedLive ?: return

                    // A null result means the sport string is not recognised, which leads to the
                    // "sport not handled" message instead of a launch.
                    val sport = SportConfig.getSportFromString(live.sport.value)

                    if (sport != null) {
                        // A live without a uuid hands the job an empty string.
                        val uuid = live.uuid ?: ""

                        (fragment.binding?.container as ProgressBar?)?.visibility =
                            View.VISIBLE
                        // The progress bar is shown before the launch. StartLiveJob runs in the
                        // view lifecycle's scope, so it is cancelled when the fragment's view is
                        // destroyed.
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
                        DialogUtils.showMessage(
                            message = fragment.getString(R.string.sport_not_handled_for_streaming),
                            fragment = fragment
                        )
                    }
                }
            }

            // Closes the add-point dialog fragment without changing any state.
            21 -> {
                val fragment = target as AddPointFragment
                fragment.dismiss()
            }

            // Looks for a paired device with the expected name prefix and connects to it on a
            // separate thread; the progress bar is shown first.
            16 -> {
                val fragment = target as BodetSportFragment

                (fragment.binding?.progressBar as ProgressBar?)?.visible(true)

                val service = fragment.bluetoothService
                Log2.logger.log("BodetConnectService : listPairedDevices")
                val adapter = service?.bluetoothAdapter
                var pairedDevices: Array<BluetoothDevice>
                if (adapter != null) {
                    adapter.bondedDevices
                    pairedDevices = adapter.bondedDevices.toTypedArray()
                    // A disabled adapter toasts and empties the list it has just read. service is
                    // non-null here because the adapter was obtained from it.
                    if (!adapter.isEnabled) {
                        Toast.makeText(service!!.applicationContext, "Bluetooth not on", Toast.LENGTH_SHORT).show()
                        pairedDevices = emptyArray()
                    }
                } else {
                    pairedDevices = emptyArray()
                }

                val bodetDevices = ArrayList<BluetoothDevice>()
                // Keeps paired devices whose name starts with the prefix; a null name fails the ==
                // true test and is skipped.
                for (device in pairedDevices) {
                    if (device.name?.startsWith("Bodet") == true) {
                        bodetDevices.add(device)
                    }
                }

                // With no match, DispatchTask kind 23 is posted to the UI thread, and nothing runs
                // if the activity is gone. Otherwise only the first match is connected, with
                // ObserverLambda kind 1 as the callback.
                if (bodetDevices.isEmpty()) {
                    fragment.activity?.runOnUiThread(DispatchTask(fragment, 23))
                } else {
                    val device = bodetDevices.first()
                    val connectCallback = ObserverLambda(fragment, 1)
                    Log2.logger.log("BodetConnectService : connect on ${device.address}")
                    BluetoothConnectThread(fragment.bluetoothService, device, connectCallback).start()
                }
            }

            15 -> {
                val fragment= target as QualitySettingsFragment
                // Resets the four sliders to each Quality's bit rate; binding!! requires the
                // fragment's view to exist.
                fragment.binding!!.qualityLowSlider.value = Quality.LOW.bitRate.toFloat()
                fragment.binding!!.qualityMedSlider.value = Quality.MEDIUM.bitRate.toFloat()
                fragment.binding!!.qualityHighSlider.value = Quality.HIGH.bitRate.toFloat()
                fragment.binding!!.qualityUltraHighSlider.value = Quality.ULTRA_HIGH.bitRate.toFloat()
            }

            // Requests the studio output permissions through PermissionX. Separate
            // SportChoiceCallbacks instances handle the reason explanation, the
            // forward-to-settings prompt and the final result.
            18 -> {
                val fragment = target as SportChoiceFragment
                val permissions = PermissionsHelper.getPermissions(OutputTarget.STUDIO)
                val request = PermissionX.init(fragment).permissions(*permissions)
                request.explainReasonCallback = SportChoiceCallbacks(fragment)
                request.forwardToSettingsCallback = SportChoiceCallbacks(fragment)

                request.request(SportChoiceCallbacks(fragment))
            }

            11 -> {
                val fragment = target as CodeSetupFragment
                // A null context makes the comparison with true fail, so a detached fragment falls
                // through to the no-Wi-Fi dialog.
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

                    // The holder is created empty and handed to the job. Only the two listed
                    // platforms put a LiveApi into it; any other platform logs an error and the
                    // launch still follows.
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

                    // The form is hidden and the button disabled before CodeSetupJob starts on
                    // Dispatchers.IO in the fragment's lifecycle scope; the job receives the API
                    // holder, the typed key and the fragment.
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
                    DialogUtils.showDialog(
                        fragment,
                        message = fragment.getString(R.string.error_dialog_no_wifi)
                    )
                }
            }

            8 -> {
                val fragment = target as CapsulesViewerFragment
                SettingsStore.navigate(NavHostFragment.findNavController(fragment), ScreenTarget.CAPSULES_VIEWER_NEXT)
            }

            4 -> {
                // Material's ClearTextEndIconDelegate (package-private), through its own members.
                target.let {
                    (LibraryMembers.field(it.javaClass, "editText", it) as EditText?)?.let { editText ->
                        editText.text?.clear()
                        // refreshIconState() runs only when an edit text exists. Clearing the text
                        // and the refresh are skipped together when editText is null.
                        LibraryMembers.call(it.javaClass.superclass, "refreshIconState", it)
                    }
                }
            }

            9 -> {
                // Opens the video editor on the selected clips, with an asset clip placed before
                // each clip and the composition tool as the only menu entry.
                val fragment = target as ClipsMountFragment
                val menuIconId = ImageSource.create(R.drawable.pesdk_icon_adjustments)
                val tools = listOf(
                    ScreenShapeDelegate(
                        R.string.pesdk_composition_title_name,
                        "imgly_tool_composition",
                        menuIconId
                    )
                )
                // The no-argument settings list is the video editor's.
                val settingsList: SettingsList = SettingsList()
                // The main menu is replaced by the single composition tool, which is then opened
                // as the initial tool.
                val mainMenu = settingsList.getSettings(UiConfigMainMenu::class.java) as UiConfigMainMenu
                mainMenu.toolList.replaceContents(ArrayList<AbstractIdItem?>(tools))
                mainMenu.applyInitialTool()
                val composition = settingsList.getSettings(UiConfigComposition::class.java) as UiConfigComposition
                // Turns off adding further clips from inside the editor.
                composition.allowAddVideoClips = false
                val videoComposition = settingsList.getSettings(VideoCompositionSettings::class.java) as VideoCompositionSettings
                (fragment.capsulesSelectionAdapter.getSelectedFiles() as List<java.io.File>).sortedBy { it.lastModified() }.forEachIndexed { i, file ->
                    val assetPath = when (i) {
                        0 -> 2131951671
                        1 -> 2131951672
                        2 -> 2131951673
                        3 -> 2131951674
                        4 -> 2131951675
                        else -> 2131951670
                    }
                    // Files are ordered oldest first by last-modified time, and each one is
                    // preceded by an asset clip chosen by its index. The first five files get
                    // distinct assets, and all later files share the fallback asset. For example,
                    // three files give six parts in the order asset, file, asset, file, asset,
                    // file.
                    videoComposition.addVideoPart(PropertyFactory(VideoSource.create(assetPath), 0L, -1L))
                    videoComposition.addVideoPart(PropertyFactory(VideoSource.create(Uri.fromFile(file)), 0L, -1L))
                }
                // The settings list is handed to the launcher first and released only after launch
                // returns.
                fragment.activityLauncher.launch(settingsList)
                // Release all settings instances.
                settingsList.release()
            }

            // In SWISH mode, subscribed and unsubscribed users go to different loaded screens; in
            // RALLARA mode the assets-loaded screen is always shown.
            7 -> {
                val fragment = target as AssetsLoaderFragment
                when (StreamConfig.streamMode) {
                    StreamMode.SWISH -> {
                        if (UserViewModel.isSubscribed()) SettingsStore.navigate(
                            NavHostFragment.findNavController(fragment),
                            ScreenTarget.ASSETS_LOADED
                        )
                        else SettingsStore.navigate(NavHostFragment.findNavController(fragment), NavTarget.ASSETS_LOADED_UNSUBSCRIBED)
                    }

                    StreamMode.RALLARA -> SettingsStore.navigate(NavHostFragment.findNavController(fragment), ScreenTarget.ASSETS_LOADED)
                }
            }

            // Only when a stream config exists is the selection view model released and given a
            // LiveStreamHolder, followed by navigation to the stream-ready screen; without a
            // config an error message is shown.
            19 -> {
                val fragment = target as RallaRaLiveSelectionFragment

                // Proceed to user next choice only if their selections returned a streamConfig object
                fragment.liveViewModel.streamConfig?.let { streamConfig ->
                    fragment.selectionViewModel.release()
                    fragment.selectionViewModel.setBroadcastRunner(
                        LiveStreamHolder(
                            streamConfig,
                            fragment.selectionViewModel
                        )
                    )
                    SettingsStore.navigate(NavHostFragment.findNavController(fragment), NavTarget.STREAM_READY)
                } ?: DialogUtils.showMessage(
                    message = fragment.getString(R.string.not_ready_to_stream_live_error_message),
                    fragment = fragment
                )
            }

            // Navigation continues only when the platform view model holds a stream session;
            // otherwise the fragment shows a message.
            20 -> {
                val fragment = target as RallaRaPlatformSelectionFragment

                // Proceed to user next view only if a streamSession object was returned
                fragment.platformViewModel.streamSession?.let {
                    SettingsStore.navigate(NavHostFragment.findNavController(fragment), NavTarget.STAY_LIVE_NEXT)
                } ?: DialogUtils.showMessage(
                    message = fragment.getString(2132017992),
                    fragment = fragment
                )
            }

            // Sets the recording timer to a total number of seconds, with a missing picker counted
            // as 0. For example, 2 minutes and 15 seconds give 2 * 60 + 15 = 135.
            22 -> {
                val fragment = target as TimePickerFragment
                val minutes = fragment.binding?.minutesPicker?.value?.toLong() ?: 0L
                val seconds = fragment.binding?.secondsPicker?.value?.toLong() ?: 0L
                val viewModel = fragment.viewModel.value
                viewModel.recordingTimer.setScore(minutes * 60 + seconds)
                // The score update runs before the dismissal, while the fragment's view model is
                // still in use.
                viewModel.updateScore(LiveScoreAction(viewModel, 12))

                fragment.dismiss()
            }

            // Here the minutes picker holds the yard value and the seconds picker the plays
            // remaining.
            23 -> {
                val fragment = target as YardDownPickerFragment
                val yards = (fragment.binding?.minutesPicker?.value ?: 0)
                val playsRemaining = fragment.binding?.secondsPicker?.value ?: 0
                val viewModel = fragment.viewModel.value
                // The ICU ordinal format with the US locale gives "3rd" for 3, so values of 3 and
                // 10 produce the score "3rd & 10".
                val ordinalYards = MessageFormat("{0,ordinal}", Locale.US).format(arrayOf(yards))
                val score = "$ordinalYards & $playsRemaining"
                viewModel.updateScore(ViewModelAction(1, viewModel, score))

                fragment.dismiss()
            }

            3 -> (target as MaterialDatePicker<*>).let {
                // The header toggle switches between the calendar and the text input (the picker's
                // own listener, on its private members).
                val owner = MaterialDatePicker::class.java
                // The toggle button is read once and used both for the toggle and for the content
                // description update.
                val headerToggleButton = LibraryMembers.field(owner, "headerToggleButton", it) as CheckableImageButton
                (LibraryMembers.field(owner, "confirmButton", it) as Button).isEnabled =
                    (LibraryMembers.call(owner, "getDateSelector", it) as DateSelector<*>).isSelectionComplete
                headerToggleButton.toggle()
                // inputMode is flipped before startPickerFragment, so the new picker fragment
                // opens in the new mode; the confirm button is first enabled or disabled by
                // whether the current selection is complete.
                LibraryMembers.setField(owner, "inputMode", it, if (it.inputMode == MaterialDatePicker.INPUT_MODE_TEXT) MaterialDatePicker.INPUT_MODE_CALENDAR else MaterialDatePicker.INPUT_MODE_TEXT)
                LibraryMembers.call(owner, "updateToggleContentDescription", it, headerToggleButton)
                LibraryMembers.call(owner, "startPickerFragment", it)
            }
            6 -> {
                // Material's PasswordToggleEndIconDelegate (package-private), through its own members.
                val delegate = target
                // A null editText skips the whole toggle, including the icon refresh.
                val editText = LibraryMembers.field(delegate.javaClass, "editText", delegate) as EditText?
                if (editText != null) {
                    // The cursor position is saved before the transformation method changes and is
                    // set again afterwards; a negative value is not restored.
                    val selectionEnd = editText.selectionEnd
                    if (editText.transformationMethod is PasswordTransformationMethod) {
                        editText.transformationMethod = null
                    } else {
                        editText.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (selectionEnd >= 0) {
                        editText.setSelection(selectionEnd)
                    }
                    // refreshIconState is looked up on the delegate's superclass, so the call is
                    // resolved there and not on the concrete class.
                    LibraryMembers.call(delegate.javaClass.superclass, "refreshIconState", delegate)
                }
            }
            // Cancels the Facebook web dialog.
            1 -> (target as WebDialog).cancel()
            // Shows all crash details taken from the activity's intent. The positive button only
            // closes the dialog, and the neutral button goes to DialogClickDispatcher kind 0.
            0 -> {
                val activity = target as DefaultErrorActivity
                val builder = AlertDialog.Builder(activity)
                val context = builder.context
                builder.setTitle(context.getText(2132017452))
                builder.setMessage(CustomActivityOnCrash.getAllErrorDetailsFromIntent(activity, activity.intent))
                builder.setPositiveButton(context.getText(2132017449), null)
                builder.setNeutralButton(context.getText(2132017451), DialogClickDispatcher(activity, 0))
                val defaultErrorDialog = builder.create()
                defaultErrorDialog.show()

                // The message size is set after show(), once the dialog's message view exists to
                // be found; if the view is missing, the size is left unchanged.
                defaultErrorDialog.findViewById<TextView>(android.R.id.message)
                    ?.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        activity.resources.getDimension(R.dimen.customactivityoncrash_error_activity_error_details_text_size)
                    )
            }

            // Calls DeviceAuthDialog's onCancel on target through LibraryMembers.
            2 -> LibraryMembers.call(DeviceAuthDialog::class.java, "onCancel", target)
            else -> (target as ly.img.android.pesdk.ui.widgets.HintView).let {
                val callback = it.callback
                if (callback != null) {
                    callback.onResult.invoke(true)
                }
                it.parentGroup?.removeView(it)

                it.parentGroup = null
            }
        }
    }
}
