/*
 * Runs the live studio screen. It picks a child studio layout from the current sport, ties the
 * camera preview to the camera, view and scope kept on RtpService, and turns user actions (scores,
 * zoom, pause, capsules, stream start and stop) into updates on the activity-scoped live view
 * model. The order is: onCreate checks that a live exists and starts observing it, and
 * onViewCreated adds the child and sets displayStudioInterface. After that, initStudio and the
 * other interface methods can run. The surface callbacks set surfaceReady, and updateFilter needs
 * that flag before it renders the overlay to a bitmap. stopStreaming ends the live, navigates away
 * and clears the shared RtpService fields.
 */
package com.velvetro.swishLive.ui.studio

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings
import app.ScoreboardReceiver
import camera.OrientationHelper
import capsules.CapsuleUpdate
import com.google.firebase.crashlytics.CustomKeysAndValues
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.pedro.encoder.input.video.CameraOpenException
import com.velvetro.swishLive.R
import com.velvetro.swishLive.service.RtpService
import com.velvetro.swishLive.ui.base.LandscapeFragment
import com.velvetro.swishLive.ui.studio.baseball.BaseballStudioFragment
import com.velvetro.swishLive.ui.studio.interview.InterviewStudioFragment
import config.AppConfig
import app.capsule.Quality as StreamResolution
import app.capsule.TeamSide as Team
import data.ZonedShot
import data.ZonedShotStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import logging.Log2.logger as AppLogger
import app.scoreboard.StudioView as OverlayController
import rtmp.RtmpStreamCamera
import selection.SelectIndexUpdate
import app.scoreboard.StudioView as DisplayStudioInterface
import app.scoreboard.loadBitmapFromView
import studio.RemoteStreamUpdate
import app.scoreboard.StudioInterface as StudioActions
import app.scoreboard.StudioCallback
import app.scoreboard.StreamEventHandler
import androidx.appcompat.app.AlertDialog
import android.view.MenuItem
import app.scoreboard.StudioLiveObserver as StudioObserver
import app.scoreboard.startCamera
import app.scoreboard.LiveSource as StudioType
import studio.refreshThumbnails
import surfaces.BackgroundSurface
import app.capsule2.Analytics
import app.capsule2.AnalyticsEvent
import utils.DemoDirections
import utils.NavigationEvent
import utils.StudioDirections
import app.capsule2.LiveStateRunning as Streaming
import app.capsule2.navigateSafely
import app.capsule2.DialogUtils.showDialog
import viewmodels.DemoViewModel
import app.broadcast.LiveStateAction as InlayUpdates
import app.broadcast.observeCurrentLive
import viewmodels.NavigationViewModel
import app.broadcast.LiveFlagAction as PauseUpdate
import app.broadcast.AssetViewModel as PreviewViewModel
import app.broadcast.LiveViewModel as StudioViewModel
import studio.savePendingRecording
import app.broadcast.UserViewModel as SubscriptionViewModel
import studio.recordFreeDiskSpace
import app.broadcast.StreamMode as VideoMode

/**
 * Acts as the studio actions listener for the child studio fragment, as the surface callback of
 * its GL view, and as the click listener of the options popup.
 */
open class BaseStudioFragment:
    LandscapeFragment(),
    StudioActions,
    SurfaceHolder.Callback,
    PopupMenu.OnMenuItemClickListener
{

    // Activity-scoped, like the other view models here, so these instances are shared with the
    // activity's other fragments and outlive this fragment.
    private val navigationViewModel: NavigationViewModel by activityViewModels()

    val previewViewModel: PreviewViewModel by activityViewModels()

    val studioViewModel: StudioViewModel by activityViewModels()

    private val subscriptionViewModel: SubscriptionViewModel by activityViewModels()

    private val demoViewModel: DemoViewModel by activityViewModels()

    // The coroutine that refreshes thumbnails periodically. It is cancelled before a new one
    // starts, when the view is destroyed, and when streaming stops.
    private var thumbnailJob: Job? = null


    // Set in onViewCreated to the child studio fragment. Any method that reads it before then
    // throws UninitializedPropertyAccessException.
    lateinit var displayStudioInterface: DisplayStudioInterface

    // The running overlay-to-bitmap render. A new render cancels the old one, and
    // onBitmapLoadFinished drops the reference.
    private var filterJob: Deferred<*>? = null

    // The cards settings dialog last opened from the options menu.
    @JvmField
    var settingsMenuCards: SettingsMenuCardsFragment? = null 

    // An overlay update asked for before the surface was ready; it runs once the surface is.
    @JvmField
    var filterUpdatePending: Boolean = false 


    

    // Loaded from ZonedShotStorage in onCreate; an empty list when storage returns null.
    protected var zonedShots: List<ZonedShot> = emptyList()

    // Another name for displayStudioInterface, so both give the same child fragment.
    val overlayController: OverlayController
        get() = displayStudioInterface

    var progressDialog: AlertDialog? = null

    // True between surfaceCreated and surfaceDestroyed; updateFilter renders only while it is
    // true.
    @JvmField
    var surfaceReady: Boolean = false 

    // Registered in onStart and unregistered in onStop, so it only receives broadcasts while the
    // fragment is started.
    private val scoreboardReceiver: ScoreboardReceiver =
        ScoreboardReceiver(
            this,
            10
        )

    val TAG: String = javaClass.getSimpleName()


    // The window flag is added at attach time, before any view exists, on the hosting activity's
    // window.
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val activity = getActivity()
        activity?.getWindow()?.addFlags(128)
    }


    // Checks that a current live exists, starts its observer, and sets up back handling and
    // analytics.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            
            // Called only to check that a live exists; an IllegalStateException means there is
            // none to show.
            studioViewModel.getCurrentLive()
        } catch (e: IllegalStateException) {
            
            // Time since onSaveInstanceState stored its timestamp. With no saved state the
            // subtraction uses 0, so the value is the whole current epoch time in milliseconds.
            val backgroundModeDuration =
                System.currentTimeMillis() - (savedInstanceState?.getLong("BACKGROUND_TIME", 0L)
                    ?: 0L)
            AppLogger.report(
                "Stream status : ${RtpService.streamState.value?.javaClass?.getSimpleName()} Background time : $backgroundModeDuration ms",
                e,
            )

            
            // With no live, the stream service is stopped and the studio is left, without the
            // user-paused navigation event.
            stopStreamService()

            
            stopStreaming(false)
        }

        // The context can be null if the fragment is not attached; then zonedShots stays empty and
        // an error is logged.
        getContext()?.let {
            this.zonedShots = ZonedShotStorage.load(it) ?: emptyList()
        } ?: run {
            AppLogger.tag(TAG)
            AppLogger.error("Can't get context.")
        }

        // Demo sessions are not observed. For the others, an earlier observer job is cancelled
        // first so that only one coroutine observes the live.
        if (studioViewModel.liveSource != StudioType.DEMO) {
            val me = studioViewModel
            val live = me.currentLive.value 
            if (live != null) {
                me.liveObserverJob?.cancel()
                me.liveObserverJob =
                    me.viewModelScope.launch {
                        me.observeCurrentLive()
                    }
            } else {
                AppLogger.tag(TAG)
                AppLogger.error("observeCurrentLive : Unable to observe live : live is null")
            }
        }

        // Back presses go to a StreamEventHandler bound to this fragment. Passing this fragment as
        // owner removes the callback when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher
            .addCallback(
                this,
                onBackPressed = StreamEventHandler(
                    0,
                    this
                )
            )

        
        (getActivity() as AppCompatActivity?)?.getSupportActionBar()?.hide()

        // An analytics event is logged only if a live exists and its sport defines an event name.
        val sport = studioViewModel.currentLive.value?.sport 
        sport?.analyticsEvent?.let {
            Analytics.firebaseAnalytics.logEvent(
                it,
                null,
            )
        }
    }


    // Inflates the host layout and checks that the container for the child studio exists, so a
    // layout without it fails here at once rather than later.
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(
            R.layout.base_studio_fragment,
            container,
            false
        )
        // The child studio fragment is added to this container in onViewCreated
        if (ViewBindings.findChildViewById<FrameLayout>(view, R.id.match_content) == null) {
            // The resource name of the missing id is put in the exception message.
            val resourceName = view.getResources().getResourceName(R.id.match_content)
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        }
        return view as ConstraintLayout
    }


    // Tags crash reports with the studio type and video mode, observes the stream state, and
    // attaches the child studio fragment.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val studioType = studioViewModel.liveSource
        val videoMode = studioViewModel.streamMode

        FirebaseCrashlytics.getInstance().setCustomKeys(
            CustomKeysAndValues.Builder()
                .putString("studioType", studioType.name)
                .putString("videoMode", videoMode.name)
                .build()
        )

        val streamStateCallback = StreamEventHandler(
            2,
            this
        )
        // Bound to the view lifecycle, so stream state updates stop when the view is destroyed.
        RtpService.streamState.observe(
            getViewLifecycleOwner()
        ) { streamStateCallback(it) }

        // The studio layout is chosen by the ordinal of the sport's layout type
        val fragment =
            when (studioViewModel.getCurrentLive().sport.type.ordinal) {
                // Ordinal 3 gives the baseball studio, 6 the one without inlays and 7 the
                // interview studio; any other value, for example 0, gives MatchStudioFragment.
                3 -> BaseballStudioFragment()
                6 -> NoInlayStudioFragment()
                7 -> InterviewStudioFragment()
                else -> MatchStudioFragment()
            }
        // The child gets this fragment as its listener, so its buttons call the StudioActions
        // overrides below.
        fragment.setListener(this@BaseStudioFragment)
        displayStudioInterface = fragment

        getChildFragmentManager().commit {
            add(
                R.id.match_content,
                fragment,
                null
            )
        }
    }


    // Stops the thumbnail refresh, which was launched in the view lifecycle scope and must not
    // outlive the view.
    override fun onDestroyView() {
        super.onDestroyView()

        thumbnailJob?.cancel()
        thumbnailJob =
            null
    }


    override fun onStart() {
        super.onStart()
        // The receiver only gets intents whose action matches this filter string.
        val filter = IntentFilter("BODET")
        getActivity()?.registerReceiver(
            scoreboardReceiver,
            filter,
            2
        )
    }


    override fun onStop() {
        super.onStop()

        // Mirrors onStart, so each start registers once and each stop unregisters once.
        getActivity()?.unregisterReceiver(scoreboardReceiver)
    }


    // Rebinds the recording timer observer on each resume.
    override fun onResume() {
        super.onResume()

        val commandCallback = StreamEventHandler(
            1,
            this
        )
        // Earlier observers from this view lifecycle owner are removed, so only one stays bound.
        studioViewModel.recordingTimer.elapsedTime.removeObservers(getViewLifecycleOwner())
        studioViewModel.recordingTimer.elapsedTime.observe(
            getViewLifecycleOwner()
        ) { commandCallback(it) }
    }

    // Stored so that onCreate can report how long the app stayed in the background
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong("BACKGROUND_TIME", System.currentTimeMillis())
    }

    // Size and format changes need no handling; preview setup happens in surfaceCreated and
    // initStudio.
    override fun surfaceChanged(
        holder: SurfaceHolder,
        format: Int,
        width: Int,
        height: Int,
    ) {
    }


    // Marks the surface ready, hands the GL view to the shared camera if no view is attached yet,
    // and starts the camera. Then it renders the overlay now and once more 750 ms later.
    override fun surfaceCreated(holder: SurfaceHolder) {
        surfaceReady = true

        displayStudioInterface.getGlView()?.let {
            // A GL view already set on RtpService is kept. The camera is switched to this view
            // only when none is attached, for example after surfaceDestroyed cleared it.
            if (RtpService.openGlView == null) {
                RtpService.openGlView = it
                RtpService.camera?.let { camera ->
                    camera.backgroundMode = false
                    camera.replaceView(it)
                }
            }

            // startCamera runs in the view lifecycle scope, so it is cancelled if the view goes
            // away first.
            getViewLifecycleOwner().lifecycleScope.launch {
                startCamera()
            }
        }

        // Runs both at once and after a delay, so an overlay laid out late is still rendered once.
        updateFilter()
        scheduleFilterUpdate()
    }


    // When the surface goes away the camera moves to an off-screen BackgroundSurface, and the
    // preview stops if it is running.
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        surfaceReady = false

        // The application context is stored on the service because it does not depend on this
        // fragment's lifetime, unlike requireContext.
        val ctx = requireContext().getApplicationContext()
        RtpService.appContext = ctx
        RtpService.openGlView = null
        RtpService.camera?.let {
            it.backgroundMode = true
            it.replaceView(BackgroundSurface(ctx))
        }

        // Checked before stopping, so an idle preview is not stopped twice.
        val camera = RtpService.camera
        if (camera != null && camera.isOnPreview) {
            camera.stopPreview()
        }
    }

    

    // The four inlay methods share one pattern. With a subscription required and none active,
    // outside demo mode, the user is told a subscription is needed. Otherwise a team sport opens
    // team selection, and any other sport updates the score directly. This one uses team A with
    // the flag true, or REMOVE_POINT_A.
    override fun showFirstInlay() {
        if (AppConfig.isSubscriptionRequired() && !SubscriptionViewModel.isSubscribed() && studioViewModel.liveSource != StudioType.DEMO) {
            showSubscriptionRequired()
        } else {
            val sport = studioViewModel.currentLive.value?.sport
            if (sport != null && sport.hasTeams) {
                // Re-reads the sport from the view model; if the live changed to null in between,
                // nothing is shown.
                studioViewModel.currentLive.value?.sport?.let { teamSport ->
                    AddPointFragment.showTeamSelection(
                        getChildFragmentManager(),
                        Team.A,
                        teamSport,
                        true
                    )
                }
            } else {
                studioViewModel.updateLive(updateAction = InlayUpdates.REMOVE_POINT_A)
            }
        }
    }

    // Same as showFirstInlay, for team B with the flag true, or REMOVE_POINT_B.
    override fun showSecondInlay() {
        if (AppConfig.isSubscriptionRequired() && !SubscriptionViewModel.isSubscribed() && studioViewModel.liveSource != StudioType.DEMO) {
            showSubscriptionRequired()
        } else {
            val sport = studioViewModel.currentLive.value?.sport
            if (sport != null && sport.hasTeams) {
                studioViewModel.currentLive.value?.sport?.let { teamSport ->
                    AddPointFragment.showTeamSelection(
                        getChildFragmentManager(),
                        Team.B,
                        teamSport,
                        true
                    )
                }
            } else {
                studioViewModel.updateLive(updateAction = InlayUpdates.REMOVE_POINT_B)
            }
        }
    }

    // Team A with the flag false, or ADD_POINT_A for sports without teams.
    override fun showThirdInlay() {
        if (AppConfig.isSubscriptionRequired() && !SubscriptionViewModel.isSubscribed() && studioViewModel.liveSource != StudioType.DEMO) {
            showSubscriptionRequired()
        } else {
            val sport = studioViewModel.currentLive.value?.sport
            if (sport != null && sport.hasTeams) {
                studioViewModel.currentLive.value?.sport?.let { teamSport ->
                    AddPointFragment.showTeamSelection(
                        getChildFragmentManager(),
                        Team.A,
                        teamSport,
                        false
                    )
                }
            } else {
                studioViewModel.updateLive(updateAction = InlayUpdates.ADD_POINT_A)
            }
        }
    }

    // Team B with the flag false, or ADD_POINT_B for sports without teams.
    override fun showFourthInlay() {
        if (AppConfig.isSubscriptionRequired() && !SubscriptionViewModel.isSubscribed() && studioViewModel.liveSource != StudioType.DEMO) {
            showSubscriptionRequired()
        } else {
            val sport = studioViewModel.currentLive.value?.sport
            if (sport != null && sport.hasTeams) {
                studioViewModel.currentLive.value?.sport?.let { teamSport ->
                    AddPointFragment.showTeamSelection(
                        getChildFragmentManager(),
                        Team.B,
                        teamSport,
                        false
                    )
                }
            } else {
                studioViewModel.updateLive(updateAction = InlayUpdates.ADD_POINT_B)
            }
        }
    }

    // Builds the options popup with icons shown; a chosen item goes to onMenuItemClick.
    override fun showOptionsMenu(view: View) {
        PopupMenu(
            requireContext(),
            view
        ).apply {
            setForceShowIcon(true)

            setOnMenuItemClickListener(
                this@BaseStudioFragment
            )

            inflate(
                R.menu.options_menu
            )

            show()
        }
    }

    // Passes the index and the view model into SelectIndexUpdate, which is applied through
    // updateLive.
    override fun setSelectedIndex(
        index: Int,
    ) {
        val viewModel = studioViewModel
        viewModel.updateLive(updateAction = SelectIndexUpdate(viewModel, index))
    }

    // With no partner wall images, shows a failure dialog chosen by source (live and remote share
    // one message, demo has its own). Otherwise opens the full-screen selection.
    override fun showStudioUnavailable() {
        if (previewViewModel.partnerWallImages.isEmpty()) {
            when (studioViewModel.liveSource) {
                StudioType.LIVE, StudioType.REMOTE -> {
                    showDialog(
                        this,
                        message = getString(R.string.body_live_sport_failed),
                    )
                }
                StudioType.DEMO -> {
                    showDialog(
                        this,
                        message = getString(R.string.body_demo_sport_failed),
                    )
                }
                else -> Unit
            }
        } else {
            FullScreenSelectionFragment.show(getChildFragmentManager())
        }
    }

    // Live streams start at once, but stopping needs confirmation in a dialog. Demo sessions only
    // show a toast. Remote sessions send a start or stop update to the live instead of toggling
    // locally.
    override fun onStreamButtonClicked() {
        when (studioViewModel.liveSource) {
            StudioType.LIVE -> {
                if (RtpService.streamState.value !is Streaming) {
                    toggleStream()
                } else {
                    showDialog(
                        this,
                        getString(R.string.title_stop_stream),
                        getString(R.string.body_stop_stream),
                        R.string.label_stop,
                        R.string.label_cancel,
                        { toggleStream() },
                        {},
                    )
                }
            }
            StudioType.DEMO -> {
                getContext()?.let {
                    Toast.makeText(
                        it,
                        getString(R.string.body_demo_stream_unavailable),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            StudioType.REMOTE -> {
                if (RtpService.streamState.value !is Streaming) {
                    studioViewModel.updateLive(updateAction = RemoteStreamUpdate.start)
                } else {
                    studioViewModel.updateLive(updateAction = RemoteStreamUpdate.stop)
                }
            }
            else -> Unit
        }
    }

    // Posts one updateFilter call to the main thread after 750 ms; each call posts its own.
    override fun scheduleFilterUpdate() {
        Handler(Looper.getMainLooper()).postDelayed({
            updateFilter()
        }, 750L)
    }

    // The confirm and cancel actions are StudioCallback instances on this fragment, told apart by
    // their index.
    fun showLeaveConfirmation() {
        showDialog(
            this,
            getString(R.string.title_stop_stream),
            getString(R.string.body_leave_studio),
            R.string.label_stop,
            R.string.label_cancel,
            StudioCallback(0, this),
            StudioCallback(1, this),
        )
    }

    // Work runs only when the surface exists. Otherwise the update is kept pending and runs once
    // the surface is ready. The pending flag is cleared only once an overlay view is found.
    override fun updateFilter() {
        if (surfaceReady) {
            // No overlay view means nothing to render, and the pending flag stays set.
            val overlayView = displayStudioInterface.getStudioState()
            if (overlayView != null) {
                filterUpdatePending = false

                // The overlay is rendered off screen at full HD size
                val widthSpec = MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY)
                val heightSpec = MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY)
                overlayView.measure(widthSpec, heightSpec)
                overlayView.layout(0, 0, overlayView.measuredWidth, overlayView.measuredHeight)

                // Any render still running is cancelled so that the latest overlay state wins. The
                // new render runs in GlobalScope, so it is not tied to this fragment's lifecycle.
                filterJob?.cancel()
                filterJob =
                    GlobalScope.async {
                        loadBitmapFromView(
                            this@BaseStudioFragment,
                            overlayView
                        )
                    }
            }
        } else {
            filterUpdatePending =
                true

            AppLogger.log("Skip the filter update.")
        }
    }

    // A dismissible dialog with a single OK button.
    override fun showSubscriptionRequired() {
        showDialog(
            this,
            getString(R.string.title_subscription_required),
            getString(R.string.body_subscription_required),
            R.string.label_ok,
            cancelable = true,
        )
    }

    // Shows loading, then starts or stops depending on whether the service state is Streaming.
    override fun toggleStream() {
        displayStudioInterface.showLoading()

        // Not streaming: in STREAM mode the mode is switched to STREAM. In any other mode it is
        // switched to LOCAL, the thumbnail refresh starts, loading is shown again, and a start
        // event is logged.
        if (RtpService.streamState.value !is Streaming) {
            if (studioViewModel.streamMode == VideoMode.STREAM) {
                
                studioViewModel.switchMode(VideoMode.STREAM)
            } else {
                
                studioViewModel.switchMode(VideoMode.LOCAL)
                    
                updateThumbnail()
                    
                displayStudioInterface.showLoading()
                Analytics.logEvent(AnalyticsEvent.LIVE_STARTED)
            }
        } else if (RtpService.streamState.value is Streaming) {
            // Streaming: the view model runs the stop flow with false.
            studioViewModel.stopStreamingFlow(false)
        }
    }

    // Adds a capsule mark only while the live is streaming; otherwise a failure dialog is shown.
    override fun saveCapsule(
    ) {
        if (studioViewModel.getCurrentLive().liveDetails.liveState is Streaming) {
            getContext()?.let {
                Toast.makeText(
                    it,
                    "Capsule saved",
                    Toast.LENGTH_SHORT
                ).show()
            }

            
            studioViewModel.apply {
                
                // Whole seconds since the live started. For example, a start 90 500 ms ago gives
                // 90. A null startTime counts from 0.
                val liveStartDuration =
                    (System.currentTimeMillis() - (getCurrentLive().startTime ?: 0L)) / 1000

                
                // Copies the existing marks, or starts an empty list, and appends the new seconds
                // value as a string.
                val capsules =
                    getCurrentLive()
                        .timeCapsule
                        ?.toMutableList()
                        ?: ArrayList()
                capsules.add(
                    liveStartDuration.toString()
                )

                
                updateLive(
                    updateAction = CapsuleUpdate(7, capsules),
                )
            }
        } else {
            showDialog(
                this,
                message = getString(R.string.body_capsule_save_failure),
            )
        }
    }

    // Toggles the shared camera. A CameraOpenException is shown as a toast through the service
    // context, when one is set, and logged under the RtpService tag.
    override fun switchCamera(
    ) {
        try {
            
            RtpService.camera?.switchCamera()
        } catch (e: CameraOpenException) {
            RtpService.appContext?.let { context ->
                Toast.makeText(
                    context,
                    e.message
                        ?: "",
                    Toast.LENGTH_SHORT
                ).show()
            }

            AppLogger.tag(
                "RtpService"
            )
            AppLogger.error(
                "Error in switchCamera : $e"
            )
        }
    }

    // Called with true to pause and false to resume.
    override fun setStreamingPaused(
        paused: Boolean,
    ) {
        // The pause flag is set on the service, on the recorder and on the live (its mute flag),
        // and the mute indicator shows it.
        RtpService.isStreamPaused =
            paused

        
        RtpService.camera?.recorder?.paused = paused

        
        studioViewModel.updateLive(updateAction = PauseUpdate(0, paused))

        
        displayStudioInterface.setMuted(paused)
    }

    // Lowers the zoom by one and caps the result at 10, then passes the zoom level the service
    // reports to the child. From level 3 this sets 2.
    override fun zoomOut(
    ) {
        val level = RtpService.zoomLevel - 1
        RtpService.setZoom(if (level > 10) 10 else level)
        displayStudioInterface.setOrientation(RtpService.zoomLevel)
    }

    // Raises the zoom by one, capped at 10. From 10 the level stays 10, and from 4 it becomes 5.
    override fun zoomIn(
    ) {
        val level = RtpService.zoomLevel + 1
        RtpService.setZoom(if (level > 10) 10 else level)
        displayStudioInterface.setOrientation(RtpService.zoomLevel)
    }

    // Shows the partner wall picked by the live's index.
    override fun updatePartnerWall()  {
        val idx =
            studioViewModel.currentLive.value?.liveDetails?.currentPartnerWall

        // A null live or index -1 removes the wall from the overlay.
        if (idx == null || idx == -1) {
            displayStudioInterface.getStudioState()?.setPartnerWall(null)
        } else {
            // Indexes below the image count select that image; larger ones leave the overlay as it
            // is.
            if (idx < previewViewModel.partnerWallImages.size) {
                val wall = previewViewModel.partnerWallImages[idx]
                displayStudioInterface.getStudioState()?.setPartnerWall(wall)
            }
        }
    }

    // Prepares the studio once the child is ready. Remote sessions start streaming through the
    // child. Other sessions set up the local camera preview, start thumbnails, attach observers,
    // and set the status text, camera button and zoom range.
    override fun initStudio(
    ) {
        if (studioViewModel.liveSource == StudioType.REMOTE) {
            displayStudioInterface.startStreaming()
        } else {
            // Without a GL view from the child, no preview is set up, but thumbnails still start.
            displayStudioInterface.getGlView()?.let { view ->
                view.getHolder().addCallback(this)

                val quality =
                    studioViewModel.currentLive.value?.streamResolution
                        ?: StreamResolution.HIGH

                val applicationContext = requireContext().getApplicationContext()
                // A new preview scope replaces the service's old one, with SupervisorJob so that
                // one failed child does not cancel the others; stopStreaming cancels it.
                RtpService.previewScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
                RtpService.appContext = applicationContext
                if (RtpService.openGlView == null) {
                    RtpService.openGlView = view
                    RtpService.camera?.let {
                        it.backgroundMode = false
                        it.replaceView(view)
                    }
                }
                // The running camera in RtpService is reused, or a new one is created. It is attached
                // to this view and starts the preview at the chosen resolution, defaulting to HIGH.
                val camera = RtpService.camera ?: RtmpStreamCamera(view, RtpService.connectChecker)
                RtpService.camera = camera
                camera.backgroundMode = false
                camera.replaceView(view)
                RtpService.camera?.let {
                    // API 28 and newer use a different video codec mode value than older versions;
                    // the audio mode is the same on both.
                    if (Build.VERSION.SDK_INT >= 28) {
                        it.videoEncoder.codecMode = 2
                        it.audioEncoder.codecMode = 1
                    } else {
                        it.videoEncoder.codecMode = 1
                        it.audioEncoder.codecMode = 1
                    }
                    // Rotation comes from the service context just stored, and frame size and rate
                    // come from the chosen quality.
                    val rotation = OrientationHelper.getRotation(RtpService.appContext)
                    it.startPreview(quality.x, quality.y, RtpService.getFps(quality), rotation)
                }
            }

            updateThumbnail()
        }

        if (studioViewModel.liveSource == StudioType.LIVE) {
            val viewModel = studioViewModel
            // Free disk space is recorded only for live sessions with time capsules enabled.
            if (viewModel.liveSource == StudioType.LIVE && viewModel.timeCapsuleEnabled) {
                viewModel.viewModelScope.launch { viewModel.recordFreeDiskSpace() }
            }
        }

        // Events are bound to the view lifecycle, but the live and status observers below use the
        // fragment itself as owner, so they stay until the fragment is destroyed.
        studioViewModel.studioEvents.observe(getViewLifecycleOwner(), StudioObserver(this, 0))
        val liveObserver = StudioObserver(this, 1)
        studioViewModel.currentLive.observe(
            this,
            liveObserver
        )

        // Local mode shows "Local". Other modes show the page name, then the platform, then " - "
        // when neither is set.
        when (studioViewModel.streamMode) {
            VideoMode.LOCAL -> {
                displayStudioInterface.showMessage("Local")
            }
            else -> {
                displayStudioInterface.showMessage(
                    studioViewModel.currentLive.value?.pageName
                        ?: studioViewModel.currentLive.value?.platform
                            ?: " - "
                )
            }
        }

        // Without time capsule recording, the camera control is disabled except in local mode.
        if (!studioViewModel.getCurrentLive().isTimeCapsuleRecordingEnabled && studioViewModel.streamMode != VideoMode.LOCAL) {
            displayStudioInterface.setCameraEnabled(false)
        }

        studioViewModel.streamStatus.observe(
            this,
            StudioObserver(this, 2)
        )

        displayStudioInterface.hideLoading()

        // The range is the service's maximum zoom cut to an integer, times ten; a maximum of 4.7
        // gives 40.
        displayStudioInterface.setVideoSize(
            RtpService.getMaxZoom().toInt() * 10,
            RtpService.zoomLevel,
        )
    }

    // Starts the periodic thumbnail refresh, replacing any earlier one, and shows the placeholder
    // bitmap at once if there is one.
    fun updateThumbnail() {
        // The thumbnail refresh delay is 30 seconds, that is 30 000 ms.
        val delay = 30

        val thumbnailUpdateDelay: Long = delay * 1000L

        thumbnailJob?.cancel()

        // Launched in the view lifecycle scope, so it stops with the view as well as in
        // onDestroyView.
        thumbnailJob =
            getViewLifecycleOwner().lifecycleScope.launch {
                refreshThumbnails(
                    thumbnailUpdateDelay
                )
            }

        previewViewModel.placeholderBitmap?.also { thumb ->
            displayStudioInterface.getStudioState()?.binding?.thumbnailImage?.setImageBitmap(thumb)
        }
    }

    // Stops RtpService through an explicit intent. requireContext throws if the fragment is
    // detached.
    fun stopStreamService(
    ) {
        val context = requireContext()
        context.stopService(
            Intent(
                context,
                RtpService::class.java
            )
        )
    }

    // Ends the session: it shows the action bar, stops thumbnails, clears assets, ends the live
    // and navigates by source, saves any pending recording, and resets the shared service fields.
    fun stopStreaming(pausedByUser: Boolean) {
        (getActivity() as AppCompatActivity?)?.getSupportActionBar()?.show()

        
        thumbnailJob?.cancel()
        thumbnailJob =
            null

        
        previewViewModel.clearAssets()

        when (studioViewModel.liveSource) {
            // Live and remote sessions both go to the studio end screen with the back stack
            // cleared. If the user paused, a navigation event to match setup is also posted.
            StudioType.LIVE -> {
                
                studioViewModel.endLive()
                
                findNavController().navigateSafely(StudioDirections.toStudioEnd, clearBackStack = true)

                if (pausedByUser) {
                    
                    navigationViewModel.navigationEvent.value =
                        NavigationEvent(
                            R.id.match_setup
                        )
                }
            }
            StudioType.REMOTE -> {
                
                studioViewModel.endLive()
                

                findNavController().navigateSafely(StudioDirections.toStudioEnd, clearBackStack = true)


                if (pausedByUser) {
                    
                    navigationViewModel.navigationEvent.value =
                        NavigationEvent(
                            R.id.match_setup
                        )
                }
            }
            StudioType.DEMO -> {
                studioViewModel.endLive()
                

                // Guided demos go to the demo end screen, and to match setup if the user paused;
                // other demos go home.
                if (demoViewModel.isGuided.value == true) {
                    
                    findNavController().navigateSafely(StudioDirections.toDemoEnd, clearBackStack = true)

                    if (pausedByUser) {
                        
                        navigationViewModel.navigationEvent.value =
                            NavigationEvent(
                                R.id.match_setup
                            )
                    }
                } else {
                    
                    findNavController().navigateSafely(DemoDirections.toHome, clearBackStack = true)
                }
            }
            else -> Unit
        }

        // A recording that exists but is not yet saved is saved in the view model scope, so the
        // save does not depend on this fragment.
        if (studioViewModel.hasPendingRecording() && !studioViewModel.isRecordingSaved()) {
            studioViewModel.viewModelScope.launch {
                studioViewModel.savePendingRecording()
            }
        }

        // The shared fields are cleared last. A later initStudio then creates a new camera and
        // scope instead of reusing these.
        RtpService.previewScope?.cancel()
        RtpService.previewScope =
            null
        RtpService.openGlView =
            null
        RtpService.camera =
            null
        RtpService.appContext =
            null
        RtpService.zoomLevel =
            0
    }
    // The options menu: the cards editor, the partner walls, or the other camera.
    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Returns true for the three known items and false for any other, which leaves the click
        // unhandled.
        when (item.itemId) {
            R.id.options_menu_cards -> {
                val cards = SettingsMenuCardsFragment()
                settingsMenuCards = cards
                cards.show(getChildFragmentManager(), "SettingsMenuCardsFragment")
            }
            R.id.options_menu_partner_wall -> showStudioUnavailable()
            R.id.options_menu_switch_camera -> switchCamera()
            else -> return false
        }
        return true
    }

    // A render of the overlay has finished: its job is no longer kept.
    fun onBitmapLoadFinished() {
        filterJob = null
    }

    companion object {
        const val ZERO_INDEX: Int = 0
    }
}
