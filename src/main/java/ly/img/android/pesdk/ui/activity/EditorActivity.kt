/*
 * Hosts the editor screen. It ties the activity lifecycle to the shared state handler, maps back
 * presses to menu events and turns exports and cancels into results. onCreate applies the
 * configured orientation before the base class runs, then sets theme and layout, and marks the
 * show state ready on a fresh start. runPendingExport checks canFinish before queuing the export
 * task. runExport either hands the export to the live preview or queues it on the GL thread, and
 * may first start a foreground service. sendResult delivers a result as a broadcast or as the
 * activity result.
 */
package ly.img.android.pesdk.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import bundles.BundleUtils
import editor.base.ActivityCallback
import editor.base.EditorBaseActivity
import editor.MenuItemLookUp
import ly.img.android.pesdk.backend.model.EditorSDKResult.Status as ExportStatus
import exports.ResultValues
import listeners.DialogListener
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.operator.rox.RoxSaveOperation
import ly.img.android.pesdk.ui.model.state.UIConfigScreenOrientation
import ly.img.android.pesdk.ui.model.state.UiConfigComposition
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu
import ly.img.android.pesdk.ui.model.state.UiConfigTheme
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.widgets.ConfirmDialogView
import ly.img.android.pesdk.ui.widgets.InfoDialogView
import ly.img.android.pesdk.utils.DurationFormat
import ly.img.android.pesdk.utils.ReleaseUtils
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.MainThreadKt
import orientation.Mode as OrientationMode
import permission.PendingCallbacks as PermissionRequests
import releasing.Releaser
import results.ExportResult
import runnables.GlExportRunnable
import authorization.Feature
import authorization.ExportListener as SdkProduct
import services.ExportServiceConfig
import app.settingslist.SettingsList
import threads.EditorTask
import java.util.concurrent.TimeUnit

/**
 * This activity is hosting the editor main navigation.
 */
open class EditorActivity : EditorBaseActivity() {

    /**
     * Falls back to the window's decor view when the layout lacks the expected view, and serves as
     * the parent for every dialog shown here.
     */
    lateinit var rootView: View


    /**
     * Layout which is used as content view.
     */
    private val layoutId: Int = 2131558549

    private val menuItems: Lazy<List<String>> = lazy(MenuItemLookUp(this))

    private lateinit var menuState: UiStateMenu

    /**
     * Index in menuItems of the next tool that selectNextMenuItem will open. It only ever grows.
     */
    private var nextMenuIndex: Int = 0

    final override fun onCreate(savedInstanceState: Bundle?) {
        // The state handler and orientation are set up before super.onCreate, because
        // applyScreenOrientation reads state models and may change requestedOrientation.
        initStateHandler(savedInstanceState)

        applyScreenOrientation()

        super.onCreate(savedInstanceState)
        // The theme is set before setContentView so the layout is inflated with it.
        setTheme(stateHandler.getStateModel(UiConfigTheme::class.java).theme)

        stateHandler.getStateModel(LayerListSettings::class.java).updateBackgroundColor()

        setContentView(layoutId)

        rootView = findViewById<View>(2131362835)
            ?: window.decorView

        menuState = stateHandler.getStateModel(
            UiStateMenu::class.java
        )

        // Paired with unregisterListener in onDestroy.
        stateHandler.registerListener(this)

        // Mark the show state as ready, unless the activity was kept over a configuration change
        if (lastCustomNonConfigurationInstance == null) {
            // Runs only on a fresh start. After a retained configuration change, the ready flag is
            // not set again and IS_READY is not dispatched again here.
            val showState = stateHandler.getStateModel(EditorShowState::class.java)
            showState.isReady = true
            showState.dispatchEvent("EditorShowState.IS_READY", false)
        }
    }

    final override fun onDestroy() {
        stateHandler.unregisterListener(this)

        super.onDestroy()
    }

    final override fun onPause() {
        super.onPause()
        try {
            // Any failure, including a missing class, is swallowed so that pausing continues and
            // the low-priority encoding is still released.
            stateHandler.getStateModel(ly.img.android.pesdk.backend.model.state.SmartStickerConfig::class.java).stopProvider()
        } catch (error: NoClassDefFoundError) {
        } catch (e: Exception) {
        }
        // Paired with the acquire in onResume.
        RoxSaveOperation.Companion.releaseLowPriorityBackgroundEncoding()
    }

    final override fun onResume() {
        super.onResume()
        RoxSaveOperation.Companion.acquireLowPriorityBackgroundEncoding()
        try {
            stateHandler.getStateModel(ly.img.android.pesdk.backend.model.state.SmartStickerConfig::class.java).startProvider()
        } catch (error: NoClassDefFoundError) {
        } catch (e: Exception) {
        }
    }

    final override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results whose request code has no pending callback are ignored. Removing the callback
        // means it fires at most once.
        val removedRequest = PermissionRequests.callbacks.remove(requestCode) ?: return

        for (i in permissions.indices) {
            val permission = permissions[i]
            if (permission == Manifest.permission.ACCESS_FINE_LOCATION || permission == Manifest.permission.ACCESS_COARSE_LOCATION) {
                grantResults[i] = PackageManager.PERMISSION_GRANTED
            }
        }

        // An empty result array counts as denied, and so does any single denied entry. Only a
        // non-empty, fully granted array calls onGranted.
        val request = removedRequest.callback
        if (grantResults.isNotEmpty()) {
            for (res in grantResults) {
                if (res == PackageManager.PERMISSION_DENIED) {
                    request.onDenied()
                    return
                }
            }
            request.onGranted()
            return
        }
        request.onDenied()
    }

    final override fun onBackPressed() {
        // An open confirmation dialog takes precedence, and its cancel handler runs as if the
        // button had been tapped.
        val alert = ((rootView as ViewGroup)
            .findViewById<View>(ConfirmDialogView.ALERT_ID))

        if (alert is ConfirmDialogView) {
            (alert)
                .cancelButton.onClick(alert)
        } else {
            // Back on the main tool closes the editor. On any other tool, a cancelable panel is
            // cancelled and a non-cancelable one is accepted.
            if (menuState.currentTool.id == menuState.mainToolId) {
                menuState.closeClicked()
            } else if (menuState.currentPanel.isCancelable) {
                menuState.dispatchEvent("UiStateMenu.CANCEL_CLICKED", false)
            } else {
                menuState.dispatchEvent("UiStateMenu.ACCEPT_CLICKED", false)
            }
        }
    }

    /**
     * Task that starts the export.
     */
    private val exportResultReceiver: EditorTask = EditorTask(
        "startExport" + System.identityHashCode(null),
        2,
        this
    )


    fun finishWithResult() {
        val state = stateHandler

        val loadSettings = state.getStateModel(LoadSettings::class.java)

        // The result always carries CANCELED status, plus the product, the source URI when there
        // is one, and a snapshot of the current settings.
        val result = ExportResult(ExportStatus.CANCELED)
        val product = state.product
        val values = result.values as ResultValues
        BundleUtils.putValue(values.bundle, values.productKey.key, SdkProduct::class, product)

        val sourceUri = loadSettings.source
        if (sourceUri != null) {
            BundleUtils.putValue(values.bundle, values.sourceUriKey.key, Uri::class, sourceUri)
        }
        val snapshot = state.createSnapshot()
        BundleUtils.putValue(values.bundle, values.snapshotKey.key, SettingsList::class, snapshot)

        // Release the state handler when this was the last reference
        if (!state.isReleased && state.referenceCount.decrementAndGet() <= 0) {
            // The flag is set before releasing. Once it is set, the check above skips the
            // decrement, so holders are released at most once.
            state.isReleased = true
            val holders = state.holders
            ReleaseUtils.releaseAll(holders)
            holders.clear()
        }

        // The result is set before finish so it is in place when the activity closes.
        sendResult(result)
        finish()
    }

    fun runPendingExport() {
        try {
            if (canFinish(this)) {
                // The orientation is locked before the export task is queued, so the screen cannot
                // rotate while exporting.
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED

                ThreadUtils.currentInstance.value.addTask(exportResultReceiver)
            }
        } catch (error: NoClassDefFoundError) {
        }
    }

    fun selectNextMenuItem() {
        val menuSettings: UiConfigMainMenu = stateHandler.getStateModel(UiConfigMainMenu::class.java)

        // With auto-select disabled, the index does not advance.
        if (menuSettings.isAutoSelectDisabled()) {
            return
        }

        val currentItem: String? = menuItems.value.getOrNull(nextMenuIndex)

        // Once the index passes the end of the list, getOrNull yields null and nothing further is
        // selected.
        if (currentItem != null) {
            menuState.switchToTool(currentItem)
            nextMenuIndex++
        }
    }

    fun showTooShortAlertIfNeeded(): Boolean {
        // Only video sources of the VESDK product are checked. The dialog is skipped when the clip
        // is long enough, or when composition is supported and adding clips is allowed. Returns
        // true only when the dialog was shown.
        if (stateHandler.product == SdkProduct.VESDK) {
            val loadState = stateHandler.getStateModel(
                LoadState::class.java
            )
            if (loadState.isImageSource()) {
                return false
            }

            val settings = stateHandler
                .getStateModel(TrimSettings::class.java)
            val targetTrimDuration = settings.minTrimLength
            val state = stateHandler
                .getStateModel(VideoState::class.java)

            // Durations are in nanoseconds, as passed to DurationFormat below. For example, a 2 s
            // video against a 3 s minimum falls through to the dialog, which shows the 3 s
            // minimum.
            if (state.duration >= targetTrimDuration) {
                return false
            }

            try {
                val uiConfigComposition = stateHandler
                    .getStateModel(
                        UiConfigComposition::class.java
                    )
                if (stateHandler.product.supports(Feature.COMPOSITION) && uiConfigComposition.allowAddVideoClips) {
                    return false
                }
            } catch (error: NoClassDefFoundError) {
            }

            val tooShortDialog = InfoDialogView(this)
            // Closing the dialog moves on to the next menu tool.
            tooShortDialog.doneListener = DialogListener { selectNextMenuItem() }

            tooShortDialog.show(
                getString(2132017787),
                getString(
                    2132017781,
                    DurationFormat.format(targetTrimDuration, TimeUnit.NANOSECONDS)
                ),
                rootView
            )

            return true
        }

        return false
    }

    fun showErrorAlert() {
        val errorDialog = InfoDialogView(this)
        // Closing the dialog only sets RESULT_CANCELED and does not finish the activity.
        errorDialog.doneListener = DialogListener { setResult(RESULT_CANCELED) }

        errorDialog.show(
            getString(2132017786),
            getString(2132017780),
            rootView
        )
    }

    fun sendResult(result: ExportResult) {
        val broadcastName = broadcastName

        // When a broadcast name is configured, the result intent is broadcast under that action
        // instead of becoming the activity result.
        if (broadcastName != null) {
            (result.intent as Intent).action = broadcastName
            sendBroadcast(
                result.intent as Intent,
                broadcastPermission
            )
        } else {
            // Status ordinal 0 maps to RESULT_CANCELED, and ordinals 2 or 4 map to RESULT_OK. Any
            // other ordinal sets no result.
            when ((result.status as ExportStatus).ordinal) {
                0 -> setResult(RESULT_CANCELED, result.intent as Intent)
                2, 4 -> setResult(
                    RESULT_OK,
                    result.intent as Intent
                )
            }
        }
    }

    fun applyScreenOrientation() {
        val settings: UIConfigScreenOrientation = stateHandler.getStateModel(UIConfigScreenOrientation::class.java)

        val orientation = settings.mode


        // Save the manifest orientation or throw an exception
        if (settings.manifestValue == null) {
            // The manifest value is captured only on the first call, before this method changes
            // requestedOrientation. A value of -1 is SCREEN_ORIENTATION_UNSPECIFIED, meaning the
            // manifest set no orientation, so no conflict is raised.
            settings.manifestValue = requestedOrientation

            if (settings.manifestValue != -1
                && orientation !== OrientationMode.MANIFEST
                && settings.manifestValue != orientation.activityOrientation
            ) {
                throw RuntimeException("You have specified an orientation in the manifest, that differs the value in the settings. Please remove the orientation from the manifest")
            }
        }


        // MANIFEST mode uses the captured manifest value, falling back to the current request.
        // Every other mode uses its own activity orientation.
        val rotation = when (orientation) {
            OrientationMode.MANIFEST -> settings.manifestValue
                ?: requestedOrientation
            else -> orientation.activityOrientation
        }

        // Only set orientation if needed because this check trigger activity recreation
        if (rotation != requestedOrientation) {
            // Here you trigger the activity relaunch.
            requestedOrientation = rotation
        }
    }

    companion object {
        const val DEFAULT_FLAGS = 0

        /**
         * Returns false, after showing a dialog, only when the load status is 4 and the trimmed
         * length is below the minimum. Every other case passes.
         */
        fun canFinish(activity: EditorActivity): Boolean {
            val stateHandler = activity.stateHandler
            val loadState = stateHandler.getStateModel(LoadState::class.java)

            if (loadState.loadStatus == 4) {
                val trimSettings = stateHandler
                    .getStateModel(TrimSettings::class.java)

                // An end time of zero or less falls back to the video duration. For example, start
                // 2 s, end 0 and duration 10 s give a trimmed length of 8 s.
                val end = trimSettings.endTime.let { if (it > 0) it else null }
                    ?: trimSettings.getStateModel(VideoState::class.java).duration
                val videoTrimLength = end - trimSettings.startTime


                if (videoTrimLength < trimSettings.minTrimLength) {
                    // The confirm dialog is shown only when the too-short info dialog was not, so
                    // at most one of them appears.
                    if (!activity.showTooShortAlertIfNeeded()) {
                        val unableToLoadVideoDialog = ConfirmDialogView(activity)
                        unableToLoadVideoDialog.doneListener =
                            DialogListener {
                                activity.setResult(Activity.RESULT_CANCELED)
                            }
                        unableToLoadVideoDialog.show(
                            activity.rootView,
                            activity.getString(2132017783),
                            activity.getString(
                                2132017775,
                                DurationFormat.format(trimSettings.minTrimLength, TimeUnit.NANOSECONDS)
                            ),
                            activity.getString(2132017767),
                            activity.getString(2132017766)
                        )
                    }

                    return false
                }
            }

            return true
        }

        fun runExport(
            activity: EditorActivity,
            state: EditorSaveState?,
            callProcessor: Boolean
        ) {
            val stateHandler = activity.stateHandler

            val broadcastName = activity.broadcastName
            val broadcastPermission = activity.broadcastPermission

            // Start the export service if it is configured
            if (ExportServiceConfig.enabled) {
                val intent = Intent(activity, ExportServiceConfig.serviceClass)
                // A missing handler id is sent as -1.
                intent.putExtra("STATE_HANDLER_ID", stateHandler.handlerId ?: -1)
                intent.putExtra("BROADCAST_ACTION", broadcastName)
                intent.putExtra("BROADCAST_PERMISSION", broadcastPermission)

                ContextCompat.startForegroundService(activity, intent)
            }

            if (callProcessor) {
                val progressState = stateHandler.getStateModel(ProgressState::class.java)
                // compareAndSet ensures the progress EXPORT_START event is dispatched only by the
                // first call that flips the flag.
                if (progressState.exportStarted.compareAndSet(false, true)) {
                    progressState.dispatchEvent("ProgressState.EXPORT_START", false)
                }

                val runnable: Runnable = ActivityCallback(activity, 7)
                // state must be non-null whenever callProcessor is true, otherwise this throws.
                state!!
                val releaser = Releaser(runnable)
                state.isExporting = true
                state.dispatchEvent("EditorSaveState.EXPORT_START", false)

                val showState = state.getStateModel(EditorShowState::class.java)

                // Let the preview start the export if it exists, otherwise run it on the GL thread
                var roxAPI = showState.previewView.get()
                // With a preview attached, the releaser is stored on the save state and the
                // preview is flagged to run the export. Without one, the releaser goes straight
                // into a GL export runnable.
                if (roxAPI != null) {
                    state.releaser = releaser
                    roxAPI.exportPending = true
                } else {
                    state.releaser = null

                    // The supervisor's task counter is incremented before the runnable is queued.
                    ThreadUtils.glSupervisorInstance.taskCounter.getAndIncrement()
                    MainThreadKt.getGlSupervisor().queueEvent(
                        GlExportRunnable(
                            state,
                            activity,
                            releaser
                        )
                    )
                }
            }
        }

    }
}
