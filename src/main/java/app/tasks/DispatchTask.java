/*
 * Bundles many unrelated deferred actions into one Runnable type: the constructor stores a target
 * and an integer id, and run switches on the id, casts the target to the type that case expects
 * and acts on it. Cases cover Firestore local-store, stream and timer housekeeping, Material
 * component callbacks, an RTMP packet sending loop, an HTTP tunnel close, billing and Firebase
 * calls, fragment UI updates and GL cleanup. Both fields are final, so one instance always runs
 * the same case on the same target. Case 8 schedules a fresh instance of itself, which makes its
 * work repeat.
 */
package app.tasks;

import android.opengl.GLES20;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import jobs.PendingJobTask;

import app.callbacks.LibraryMembers;
import app.callbacks.ViewVisibilityKt;
import androidx.navigation.fragment.NavHostFragment;
import app.callbacks.MultiplexCallback;
import app.capsule2.DialogUtils;
import app.capsule2.ErrorMessages;
import app.capsule2.SettingsStore;
import app.capsule2.SharedActions;
import com.google.firebase.firestore.local.LruGarbageCollector;
import kotlin.jvm.functions.Function1;
import app.media.render.FrameInfo;
import app.net.socket.HttpTunnel;

import com.google.firebase.firestore.util.AsyncQueue;
import com.google.firebase.firestore.util.Util;

import com.google.firebase.firestore.auth.User;

import com.google.firebase.firestore.model.mutation.MutationBatch;

import kotlin.jvm.internal.Intrinsics;

import com.facebook.login.DeviceAuthDialog;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.revenuecat.purchases.amazon.AmazonBilling;
import com.velvetro.swishLive.ui.assetsloader.AssetsLoaderFragment;
import com.velvetro.swishLive.ui.settings.bodetsport.BodetSportFragment;
import com.velvetro.swishLive.ui.studio.BaseStudioFragment;
import com.velvetro.swishLive.ui.welcome.WelcomeFragment;

import bindings.ConcurrentQueue;

import layouts.RecordSettingsBinding;


import dispatch.DispatchHandle;
import dispatch.DispatchSession;
import dispatch.Dispatcher;
import dispatch.SessionAction;
import dispatch.TaskDispatcher;

import androidx.customview.widget.ViewDragHelper;


import app.packets.RtmpAudioPacket;

import com.google.firebase.installations.FirebaseInstallations;

import java.io.IOException;
import java.util.Random;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import jobs.PendingJob;

import com.google.firebase.firestore.local.IndexBackfiller;
import com.google.firebase.firestore.local.LocalStore;
import com.google.firebase.firestore.local.RemoteDocumentCache;
import com.google.firebase.firestore.local.LocalDocumentsView;
import com.google.firebase.firestore.local.MutationQueue;
import com.google.firebase.firestore.local.SQLitePersistence;


import com.google.firebase.firestore.local.SQLiteOverlayMigrationManager;

import com.google.firebase.firestore.core.OnlineState;
import com.google.firebase.firestore.remote.OnlineStateTracker;
import com.google.firebase.firestore.remote.AbstractStream;


import rtmp.RtmpSender;

import runners.JobRunner;

import selection.PendingWork;

import sockets.FragmentViewModels;


import state.CompletionState;


import ly.img.android.pesdk.backend.operator.rox.ChainableOperation;
import ly.img.android.pesdk.backend.operator.rox.Operator;

/** Runs one of several deferred actions, chosen by {@code taskId}, against {@code target}. */
public final class DispatchTask implements Runnable {
    /**
     * Selects the case in run; any id without its own case, including 3, negatives and values
     * above 28, falls to the default branch, which expects an Operator.
     */
    public final int taskId;
    /**
     * Each case casts this to its own type, so a target of the wrong type fails with
     * ClassCastException only when run executes, not at construction.
     */
    public final Object target;

    public DispatchTask(Object target, int taskId) {
        this.taskId = taskId;
        this.target = target;
    }

    /**
     * Each call runs exactly one case; cases 13 and 15 always throw instead of returning, and case
     * 18 blocks in a loop until its sender stops.
     */
    public final void run() {
        // Used only by case 22, where it stays null unless the binding holds a text view.
        TextView view = null;
        switch (this.taskId) {
            case 0:
                DeviceAuthDialog deviceAuthDialog = (DeviceAuthDialog) this.target;
                // Throws before the poll when the dialog reference is null.
                Intrinsics.checkNotNullParameter(deviceAuthDialog, "this$0");
                // The dialog's scheduled poll of the device login status (a private method).
                LibraryMembers.call(DeviceAuthDialog.class, "poll", deviceAuthDialog);
                return;
            case 1:
                PendingJob pendingJob = (PendingJob) this.target;
                // getClass acts only as a null check, so a null job fails before anything is
                // submitted.
                pendingJob.getClass();
                // The job is wrapped and handed to its own runner instead of running on this
                // thread.
                PendingJobTask dispatchRunnable = new PendingJobTask(pendingJob, 22);
                ((JobRunner) pendingJob.runner).submit(dispatchRunnable);
                return;
            case 2:
                // The carousel recomputes its keylines; the method is named by a string, so it is
                // looked up only when this case runs.
                LibraryMembers.call(CarouselLayoutManager.class, "refreshKeylineState", (CarouselLayoutManager) this.target);
                return;
            case 4:
                // Material's SideSheetBehavior.StateSettlingTracker (private), through its own members.
                Object tracker = this.target;
                Class<?> trackerClass = tracker.getClass();
                // The posted flag is cleared first, so a later settle request can post a new
                // runnable while this one finishes.
                LibraryMembers.setField(trackerClass, "isContinueSettlingRunnablePosted", tracker, false);
                int targetState = (Integer) LibraryMembers.field(trackerClass, "targetState", tracker);
                ViewDragHelper dragHelper = (ViewDragHelper) LibraryMembers.field(SideSheetBehavior.class, "viewDragHelper", LibraryMembers.field(trackerClass, "this$0", tracker));
                // When the drag helper is absent or reports that settling is over, the behavior is
                // committed to the target state; otherwise settling goes on for another frame.
                if (dragHelper == null || !dragHelper.continueSettling(true)) {
                    SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) LibraryMembers.field(trackerClass, "this$0", tracker);
                    // The target state is committed only while the behavior's state is still 2, so
                    // a state changed by other code during settling is left alone.
                    if ((Integer) LibraryMembers.field(SideSheetBehavior.class, "state", sideSheetBehavior) == 2) {
                        LibraryMembers.call(SideSheetBehavior.class, "setStateInternal", sideSheetBehavior, targetState);
                    }
                } else {
                    // Settling is not done yet, so the same target state is carried into the next
                    // step.
                    LibraryMembers.call(trackerClass, "continueSettlingToState", tracker, targetState);
                }
                return;
            case 5:
                // Material's ClearTextEndIconDelegate (package-private): the clear icon fades in.
                LibraryMembers.call(this.target.getClass(), "animateIcon", this.target, true);
                return;
            case 6:
                // Material's DropdownMenuEndIconDelegate (package-private), through its own members.
                Object dropdownDelegate = this.target;
                // The popup's current visibility drives both the icon's checked look and the dirty
                // flag, so the two are equal once this case returns.
                boolean isPopupShowing = ((android.widget.AutoCompleteTextView) LibraryMembers.field(dropdownDelegate.getClass(), "autoCompleteTextView", dropdownDelegate)).isPopupShowing();
                LibraryMembers.call(dropdownDelegate.getClass(), "setEndIconChecked", dropdownDelegate, isPopupShowing);
                LibraryMembers.setField(dropdownDelegate.getClass(), "dropdownPopupDirty", dropdownDelegate, isPopupShowing);
                return;
            case 7:
                ((TextInputLayout) this.target).getEditText().requestLayout();
                return;
            case 8:
                IndexBackfiller.Scheduler backfillScheduler = (IndexBackfiller.Scheduler) this.target;
                IndexBackfiller backfillRunner = backfillScheduler.backfiller();
                backfillRunner.getClass();
                // The backfill runs as the callback of one named transaction, and the
                // transaction's result is logged at debug level as the count of documents written.
                MultiplexCallback multiplexCallback = new MultiplexCallback(backfillRunner, 4);
                com.google.firebase.firestore.util.Logger.debug("IndexBackfiller", "Documents written: %s", (Integer) backfillRunner.persistence.runTransaction("Backfill Indexes", multiplexCallback));
                // Each run schedules a fresh task with the same id, so backfilling repeats every
                // REGULAR_BACKFILL_DELAY_MS until the scheduled task is cancelled.
                backfillScheduler.backfillTask = backfillScheduler.asyncQueue.enqueueAfterDelay(AsyncQueue.TimerId.INDEX_BACKFILL, IndexBackfiller.REGULAR_BACKFILL_DELAY_MS, new DispatchTask(backfillScheduler, 8));
                return;
            case 9:
                LruGarbageCollector.GCScheduler gcScheduler = (LruGarbageCollector.GCScheduler) this.target;
                // Despite its name this is the scheduler's local store; the collector passed to it
                // comes from garbageCollector().
                LocalStore garbageCollector = gcScheduler.localStore;
                LruGarbageCollector lruReferences = gcScheduler.garbageCollector();
                // getClass serves only as a null check on the local store before the collection.
                garbageCollector.getClass();
                // The collection runs in one transaction of the local store.
                LruGarbageCollector.Results collectionResults = garbageCollector.collectGarbage(lruReferences);
                // hasRun is set before the next collection is scheduled, so scheduleGC sees that
                // at least one pass has finished.
                gcScheduler.hasRun = true;
                gcScheduler.scheduleGC();
                return;
            case 10:
                SQLiteOverlayMigrationManager overlayMigration = (SQLiteOverlayMigrationManager) this.target;
                // A one-element array lets the lambda set the flag, since a captured local
                // variable must be effectively final.
                Boolean[] boolArr = {Boolean.FALSE};
                ((SQLitePersistence) overlayMigration.db).query("SELECT migration_name FROM data_migrations").forEach(row -> {
                    // Only the BUILD_OVERLAYS marker row matters; rows with other migration names
                    // are ignored.
                    if ("BUILD_OVERLAYS".equals(row.getString(0))) {
                        boolArr[0] = Boolean.TRUE;
                    }
                });
                // Without the marker row, no further data is read or changed.
                if (boolArr[0].booleanValue()) {
                    // Distinct user ids taken from the mutation queues; each user's overlays are
                    // rebuilt separately.
                    HashSet hashSet = new HashSet();
                    ((SQLitePersistence) overlayMigration.db).query("SELECT DISTINCT uid FROM mutation_queues").forEach(row -> hashSet.add(row.getString(0)));
                    RemoteDocumentCache documentCache = ((SQLitePersistence) overlayMigration.db).getRemoteDocumentCache();
                    Iterator it = hashSet.iterator();
                    while (it.hasNext()) {
                        User userId = new User((String) it.next());
                        SQLitePersistence database = (SQLitePersistence) overlayMigration.db;
                        MutationQueue mutationStore = database.getMutationQueue(userId, database.getIndexManager(userId));
                        // Keys from all of this user's batches are merged into a set, so a
                        // document touched by several batches is recalculated once; batches
                        // touching {A, B} and {B, C} give {A, B, C}.
                        HashSet hashSet2 = new HashSet();
                        Iterator it2 = mutationStore.getAllMutationBatches().iterator();
                        while (it2.hasNext()) {
                            hashSet2.addAll(((MutationBatch) it2.next()).getKeys());
                        }
                        // The documents for those keys come from the remote cache, and their
                        // overlays are recomputed and saved through a view built from this user's
                        // own queue, overlay cache and index manager.
                        new LocalDocumentsView(documentCache, mutationStore, ((SQLitePersistence) overlayMigration.db).getDocumentOverlayCache(userId), ((SQLitePersistence) overlayMigration.db).getIndexManager(userId)).recalculateAndSaveOverlays(documentCache.getAll(hashSet2));
                    }
                    ((SQLitePersistence) overlayMigration.db).execute("DELETE FROM data_migrations WHERE migration_name = ?", new String[]{"BUILD_OVERLAYS"});
                }
                return;
            case 11:
                AbstractStream.StreamObserver streamCallback = (AbstractStream.StreamObserver) this.target;
                String simpleName = streamCallback.stream().getClass().getSimpleName();
                // The identity hash is printed in hex to tell stream instances apart in logs; a
                // hash of 255 shows as "(ff)".
                Object[] streamArgs = {Integer.valueOf(System.identityHashCode(streamCallback.stream()))};
                com.google.firebase.firestore.util.Logger.debug(simpleName, "(%x) Stream is open", streamArgs);
                AbstractStream remoteStream = streamCallback.stream();
                // The state becomes Open before the listener is told, so the listener's onOpen
                // sees an open stream.
                remoteStream.state = AbstractStream.State.Open;
                // A successful open resets the backoff, so the next reconnect delay starts again
                // from its initial value.
                remoteStream.backoff.reset();
                remoteStream.listener.onOpen();
                // A health check is scheduled only if none is pending, so repeated open callbacks
                // keep a single timer.
                if (remoteStream.healthCheck == null) {
                    Runnable streamAction = remoteStream::performHealthCheck;
                    remoteStream.healthCheck = remoteStream.workerQueue.enqueueAfterDelay(remoteStream.healthTimerId, AbstractStream.HEALTH_CHECK_INTERVAL_MS, streamAction);
                }
                return;
            case 12:
                OnlineStateTracker connectivityTracker = (OnlineStateTracker) this.target;
                // The handle is cleared first because this timer has just fired and no longer
                // needs cancelling.
                connectivityTracker.onlineStateTimer = null;
                // Reaching here from any state but UNKNOWN means the timer was not cancelled on a
                // transition, and the assertion fails.
                com.google.firebase.firestore.util.Assert.hardAssert(connectivityTracker.state == OnlineState.UNKNOWN, "Timer should be canceled if we transitioned to a different state.");
                Locale locale = Locale.ENGLISH;
                connectivityTracker.logClientOfflineWarningIfNecessary("Backend didn't respond within 10 seconds\n");
                // After the warning is logged, the state becomes OFFLINE and is broadcast to
                // listeners.
                connectivityTracker.setAndBroadcastState(OnlineState.OFFLINE);
                return;
            case 13:
                Throwable error = (Throwable) this.target;
                // An OutOfMemoryError stays an OutOfMemoryError, with the original as its cause,
                // so code catching that type still sees it; any other throwable is wrapped in a
                // RuntimeException.
                if (error instanceof OutOfMemoryError) {
                    OutOfMemoryError outOfMemoryError = new OutOfMemoryError("Firestore (24.11.1) ran out of memory. Check your queries to make sure they are not loading an excessive amount of data.");
                    outOfMemoryError.initCause(error);
                    throw outOfMemoryError;
                }
                RuntimeException runtimeException = new RuntimeException("Internal error in Cloud Firestore (24.11.1).", error);
                throw runtimeException;
            case 14:
                AsyncQueue.DelayedTask delayedTask = (AsyncQueue.DelayedTask) this.target;
                // Throws unless called on the queue's own thread.
                delayedTask.queue().verifyIsCurrentThread();
                // The task runs only while its future is still set; markDone is called before the
                // body, so it happens even if the body throws.
                if (((ScheduledFuture) delayedTask.scheduledFuture) != null) {
                    delayedTask.markDone();
                    ((Runnable) delayedTask.task).run();
                    return;
                }
                return;
            case 15:
                RuntimeException runtimeException2 = (RuntimeException) this.target;
                Random secureRandom = Util.rand;
                // Rethrows the stored exception on this thread, so this case never returns
                // normally.
                throw runtimeException2;
            case 16:
                FirebaseInstallations firebaseInstallationsClient = (FirebaseInstallations) this.target;
                Object obj = FirebaseInstallations.lockGenerateFid;
                // Runs the installation's registration or refresh with the flag set to false.
                firebaseInstallationsClient.doRegistrationOrRefresh(false);
                return;
            case 17:
                com.google.firebase.storage.StorageTask storageTask = (com.google.firebase.storage.StorageTask) this.target;
                HashMap hashMap = com.google.firebase.storage.StorageTask.ValidUserInitiatedStateChanges;
                storageTask.getClass();
                try {
                    // ensureFinalState in the finally block runs after run either returns or
                    // throws.
                    storageTask.run();
                    return;
                } finally {
                    storageTask.ensureFinalState();
                }
            case 18:
                RtmpSender packetSender = (RtmpSender) this.target;
                Intrinsics.checkNotNullParameter(packetSender, "this$0");
                // The loop ends on a thread interrupt, when running turns false, or on the first
                // exception while sending.
                while (!Thread.interrupted()) {
                    if (packetSender.running) {
                        try {
                            // The one-second timeout wakes the loop at least once a second to
                            // recheck the interrupt and the running flag, even when no frame
                            // arrives.
                            RtmpAudioPacket frame = (RtmpAudioPacket) packetSender.frameQueue.poll(1, TimeUnit.SECONDS);
                            if (frame == null) {
                                Log.i("RtmpSender", "Skipping iteration, frame null");
                            } else {
                                int size;
                                // Frames typed VIDEO go to sendVideoPacket; every other type is
                                // sent as audio.
                                if (frame.type == RtmpAudioPacket.VIDEO) {
                                    FragmentViewModels videoOutput = packetSender.socket;
                                    if (videoOutput != null) {
                                        size = packetSender.settings.sendVideoPacket(frame, videoOutput);
                                        if (packetSender.enabled) {
                                            Log.i("RtmpSender", "wrote Video packet, size " + size);
                                        }
                                    } else {
                                        // With no socket, the frame is dropped and counted as zero
                                        // bytes.
                                        size = 0;
                                    }
                                } else {
                                    FragmentViewModels audioOutput = packetSender.socket;
                                    if (audioOutput != null) {
                                        size = packetSender.settings.sendAudioPacket(frame, audioOutput);
                                        if (packetSender.enabled) {
                                            Log.i("RtmpSender", "wrote Audio packet, size " + size);
                                        }
                                    } else {
                                        size = 0;
                                    }
                                }
                                // Bytes become bits; a 1500-byte packet adds 12000. The bitrate
                                // manager reports and restarts its count once a second.
                                packetSender.clock.calculateBitrate(size * 8L);
                            }
                        } catch (Exception sendError) {
                            // Interrupts, and failures after running was cleared, end the loop
                            // silently; only other failures reach the connect checker and the
                            // error log.
                            if (!(sendError instanceof InterruptedException) && packetSender.running) {
                                packetSender.connectChecker.notifyError("Error send packet, " + sendError.getMessage());
                                Log.e("RtmpSender", "send error: ", sendError);
                            }
                            // Any failure while sending ends the loop.
                            return;
                        }
                    } else {
                        return;
                    }
                }
                return;
            case 19:
                HttpTunnel httpTunnel = (HttpTunnel) this.target;
                Intrinsics.checkNotNullParameter(httpTunnel, "this$0");
                String str = httpTunnel.tag;
                try {
                    // The close request posts to "close/" plus the session id, with a one-byte
                    // body holding 0.
                    httpTunnel.post("close/" + httpTunnel.sessionId, httpTunnel.endpoint, new byte[]{0});
                    Log.i(str, "Close success");
                    return;
                } catch (IOException closeError) {
                    // An IOException is logged and not rethrown.
                    Log.e(str, "Close request failed: " + closeError.getMessage());
                    return;
                } finally {
                    // The finally block resets the sequence counter to 0 and clears the session id
                    // whether the close succeeded or failed.
                    httpTunnel.sequence.set(0);
                    httpTunnel.sessionId = "";
                }
            case 20:
                // RevenueCat's pending Amazon store request, run without an error.
                ((Function1) this.target).invoke(null);
                return;
            case 21:
                ((AmazonBilling) this.target).startConnection();
                return;
            case 22:
                AssetsLoaderFragment assetsLoaderFragment = (AssetsLoaderFragment) this.target;
                Intrinsics.checkNotNullParameter(assetsLoaderFragment, "this$0");
                ConcurrentQueue concurrentQueue = assetsLoaderFragment.binding;
                ProgressBar loaderProgress;
                // Each view is read through the binding again and skipped when the binding or that
                // view is null, so a missing binding leaves the views untouched and does not
                // throw.
                if (!(concurrentQueue == null || (loaderProgress = (ProgressBar) concurrentQueue.progressBar) == null)) {
                    // The progress bar is hidden while the retry button and the image are shown.
                    ViewVisibilityKt.visible(loaderProgress, false);
                }
                ConcurrentQueue concurrentQueue2 = assetsLoaderFragment.binding;
                Button retryButton;
                if (!(concurrentQueue2 == null || (retryButton = (Button) concurrentQueue2.button) == null)) {
                    ViewVisibilityKt.visible(retryButton, true);
                }
                ConcurrentQueue concurrentQueue3 = assetsLoaderFragment.binding;
                ImageView iconView;
                if (!(concurrentQueue3 == null || (iconView = (ImageView) concurrentQueue3.imageView) == null)) {
                    ViewVisibilityKt.visible(iconView, true);
                }
                ConcurrentQueue concurrentQueue4 = assetsLoaderFragment.binding;
                if (concurrentQueue4 != null) {
                    view = (TextView) concurrentQueue4.text;
                }
                if (view != null) {
                    // The text comes from a string resource and is set only when the text view
                    // exists.
                    view.setText(assetsLoaderFragment.getString(2132017191));
                    return;
                }
                return;
            case 23:
                BodetSportFragment bodetSportFragment = (BodetSportFragment) this.target;
                int requestCode = BodetSportFragment.REQUEST_CODE_UNUSED;
                Intrinsics.checkNotNullParameter(bodetSportFragment, "this$0");
                String message = bodetSportFragment.getString(2132017203);
                Intrinsics.checkNotNull(message);
                // The message is shown before the progress bar is hidden.
                DialogUtils.showMessage(message, bodetSportFragment);
                RecordSettingsBinding recordSettingsBinding = bodetSportFragment.binding;
                ProgressBar settingsProgress;
                if (!(recordSettingsBinding == null || (settingsProgress = (ProgressBar) recordSettingsBinding.progressBar) == null)) {
                    ViewVisibilityKt.visible(settingsProgress, false);
                    return;
                }
                return;
            case 24:
                BaseStudioFragment baseStudioFragment = (BaseStudioFragment) this.target;
                int defaultMode = BaseStudioFragment.ZERO_INDEX;
                Intrinsics.checkNotNullParameter(baseStudioFragment, "this$0");
                // surfaceReady is set before the deferred filter update runs.
                baseStudioFragment.surfaceReady = true;
                // A filter change requested earlier is applied once now and its flag cleared;
                // without one, only the ready flag changes.
                if (baseStudioFragment.filterUpdatePending) {
                    baseStudioFragment.updateFilter();
                    baseStudioFragment.filterUpdatePending = false;
                    return;
                }
                return;
            case 25:
                WelcomeFragment welcomeFragment = (WelcomeFragment) this.target;
                int defaultIndex = WelcomeFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(welcomeFragment, "this$0");
                // The loading state ends before the fragment's nav controller navigates with the
                // default action.
                welcomeFragment.setLoading(false);
                SettingsStore.navigate(NavHostFragment.findNavController(welcomeFragment), SharedActions.DEFAULT_ACTION);
                return;
            case 26:
                TaskDispatcher taskDispatcher = (TaskDispatcher) this.target;
                PendingWork secondaryPlatformSelectionBinding = taskDispatcher.pendingWork;
                // Pending work is completed only when it is neither cancelled nor already
                // finished, so this case never completes it twice.
                if (secondaryPlatformSelectionBinding != null) {
                    CompletionState returning = (CompletionState) secondaryPlatformSelectionBinding.state;
                    if (!returning.cancelled) {
                        if (!returning.finished) {
                            secondaryPlatformSelectionBinding.complete();
                        }
                    }
                }
                // currentTask is cleared on every path, including when there is no pending work.
                taskDispatcher.currentTask = null;
                return;
            case 27:
                DispatchSession dispatchSession = ((DispatchHandle) this.target).session;
                Dispatcher dispatcher = dispatchSession.dispatcher;
                // The session is wrapped in an action and dispatched through the session's
                // dispatcher, which must be a TaskDispatcher.
                SessionAction sessionAction = new SessionAction(dispatchSession, 11);
                ((TaskDispatcher) dispatcher).dispatch(sessionAction);
                return;
            case 28:
                FrameInfo frameInfo = (FrameInfo) this.target;
                Intrinsics.checkNotNullParameter(frameInfo, "this$0");
                // Deletes the single texture named by handle; GL calls act on the context current
                // on the calling thread.
                GLES20.glDeleteTextures(1, new int[]{frameInfo.handle}, 0);
                // glFinish blocks until all issued GL commands are complete, so the deletion has
                // taken effect once this returns.
                GLES20.glFinish();
                return;
            default:
                Operator operator = (Operator) this.target;
                Intrinsics.checkNotNullParameter(operator, "this$0");
                // Every operation instance has its GL context released, and the map itself is
                // left unchanged.
                Iterator it3 = operator.operationInstances.values().iterator();
                while (it3.hasNext()) {
                    ((ChainableOperation) it3.next()).releaseGlContext();
                }
                return;
        }
    }
}
