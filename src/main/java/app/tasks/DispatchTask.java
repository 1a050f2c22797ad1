package app.tasks;

import android.opengl.GLES20;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.compose.ui.platform.Q0_2;

import app.callbacks.LibraryMembers;
import app.callbacks.ViewVisibilityKt;
import androidx.navigation.fragment.NavHostFragment;
import app.callbacks.MultiplexCallback;
import app.capsule2.DialogUtils;
import app.capsule2.ErrorMessages;
import app.capsule2.SettingsStore;
import app.capsule2.SharedActions;
import app.live.GcScheduler;
import kotlin.jvm.functions.Function1;
import app.media.render.FrameInfo;
import app.net.socket.HttpTunnel;

import async.QueueUtils;
import async.TaskQueue;
import async.TimerKind;

import auth.UserId;

import batches.PendingBatch;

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

import delayed.DelayedTask;

import dispatch.DispatchHandle;
import dispatch.DispatchSession;
import dispatch.Dispatcher;
import dispatch.SessionAction;
import dispatch.TaskDispatcher;

import androidx.customview.widget.ViewDragHelper;


import app.packets.RtmpAudioPacket;

import installations.FirebaseInstallationsClient;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import jobs.PendingJob;

import localstore.BackfillRunner;
import localstore.CollectionResults;
import localstore.DocumentCache;
import localstore.DocumentsView;
import localstore.GarbageCollector;
import localstore.LruReferences;
import localstore.MutationStore;
import localstore.RowCollector;
import localstore.SqlDatabase;


import migration.OverlayMigration;

import remote.ConnectivityTracker;
import remote.RemoteStream;
import remote.StreamAction;
import remote.StreamCallback;
import remote.StreamState;


import rtmp.RtmpSender;

import runners.JobRunner;

import selection.SecondaryPlatformSelectionBinding;

import sockets.FragmentViewModels;

import sqlqueue.SqlMutationStore;

import state.CompletionState;


import ly.img.android.pesdk.backend.operator.rox.n_2;
import ly.img.android.pesdk.backend.operator.rox.p_2;

/** Runs one of several deferred actions, chosen by {@code taskId}, against {@code target}. */
public final class DispatchTask implements Runnable {
    public final int taskId;
    public final Object target;

    public DispatchTask(Object target, int taskId) {
        this.taskId = taskId;
        this.target = target;
    }

    public final void run() {
        TextView view = null;
        // The cast in each case must match the object the creator passed for that taskId; a
        // mismatch throws ClassCastException here, and an unknown id falls through to default.
        switch (this.taskId) {
            case 0:
                DeviceAuthDialog deviceAuthDialog = (DeviceAuthDialog) this.target;
                Intrinsics.checkNotNullParameter(deviceAuthDialog, "this$0");
                // The dialog's scheduled poll of the device login status (a private method).
                LibraryMembers.call(DeviceAuthDialog.class, "poll", deviceAuthDialog);
                return;
            case 1:
                PendingJob pendingJob = (PendingJob) this.target;
                pendingJob.getClass();
                // The job is not run on this thread; it is handed to the job's runner, which
                // decides where and when it executes.
                Q0_2 dispatchRunnable = new Q0_2(pendingJob, 22);
                ((JobRunner) pendingJob.runner).submit(dispatchRunnable);
                return;
            case 2:
                LibraryMembers.call(CarouselLayoutManager.class, "refreshKeylineState", (CarouselLayoutManager) this.target);
                return;
            case 4:
                // Material's SideSheetBehavior.StateSettlingTracker (private), through its own members.
                Object tracker = this.target;
                Class<?> trackerClass = tracker.getClass();
                LibraryMembers.setField(trackerClass, "isContinueSettlingRunnablePosted", tracker, false);
                int targetState = (Integer) LibraryMembers.field(trackerClass, "targetState", tracker);
                // A null drag helper means no drag is in progress, so the sheet may settle at
                // once.
                ViewDragHelper dragHelper = (ViewDragHelper) LibraryMembers.field(SideSheetBehavior.class, "viewDragHelper", LibraryMembers.field(trackerClass, "this$0", tracker));
                if (dragHelper == null || !dragHelper.continueSettling(true)) {
                    SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) LibraryMembers.field(trackerClass, "this$0", tracker);
                    // The sheet is moved to the stored target only while it is in state 2; in any
                    // other state the request is dropped.
                    if ((Integer) LibraryMembers.field(SideSheetBehavior.class, "state", sideSheetBehavior) == 2) {
                        LibraryMembers.call(SideSheetBehavior.class, "setStateInternal", sideSheetBehavior, targetState);
                    }
                } else {
                    // While the drag helper is still settling, the same target is passed back to
                    // the tracker instead of being applied now.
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
                // The icon state and the stored flag are both taken from one read of the popup, so
                // they cannot disagree.
                boolean isPopupShowing = ((android.widget.AutoCompleteTextView) LibraryMembers.field(dropdownDelegate.getClass(), "autoCompleteTextView", dropdownDelegate)).isPopupShowing();
                LibraryMembers.call(dropdownDelegate.getClass(), "setEndIconChecked", dropdownDelegate, isPopupShowing);
                LibraryMembers.setField(dropdownDelegate.getClass(), "dropdownPopupDirty", dropdownDelegate, isPopupShowing);
                return;
            case 7:
                ((TextInputLayout) this.target).getEditText().requestLayout();
                return;
            case 8:
                BackfillScheduler backfillScheduler = (BackfillScheduler) this.target;
                BackfillRunner backfillRunner = (BackfillRunner) backfillScheduler.backfiller;
                backfillRunner.getClass();
                MultiplexCallback multiplexCallback = new MultiplexCallback(backfillRunner, 4);
                // The backfill runs inside one transaction, and its returned count is logged as
                // the number of documents written.
                com.bumptech.glide.c_2.n(1, "IndexBackfiller", "Documents written: %s", (Integer) backfillRunner.persistence.runTransaction("Backfill Indexes", multiplexCallback));
                // Each run schedules a fresh task with the same id, so backfilling repeats every
                // BACKFILL_DELAY_MS until the scheduled task is cancelled.
                backfillScheduler.scheduledTask = ((TaskQueue) backfillScheduler.queue).schedule(TimerKind.INDEX_BACKFILL, BackfillRunner.BACKFILL_DELAY_MS, new DispatchTask(backfillScheduler, 8));
                return;
            case 9:
                GcScheduler gcScheduler = (GcScheduler) this.target;
                GarbageCollector garbageCollector = (GarbageCollector) gcScheduler.collector;
                LruReferences lruReferences = (LruReferences) gcScheduler.references;
                garbageCollector.getClass();
                androidx.fragment.app.e_2 collectTask = new androidx.fragment.app.e_2(21, garbageCollector, lruReferences);
                CollectionResults collectionResults = (CollectionResults) garbageCollector.persistence.runTransaction("Collect garbage", collectTask);
                // hasRun is set before the next collection is scheduled, so scheduleNext sees that
                // at least one pass has finished.
                gcScheduler.hasRun = true;
                gcScheduler.scheduleNext();
                return;
            case 10:
                OverlayMigration overlayMigration = (OverlayMigration) this.target;
                // A one-element array lets the row callback report back whether the migration row
                // was found.
                Boolean[] boolArr = {Boolean.FALSE};
                ((SqlDatabase) overlayMigration.database).query("SELECT migration_name FROM data_migrations").forEach(new RowCollector(boolArr, 3));
                // Overlays are rebuilt only when the migration row is present; otherwise this task
                // does nothing.
                if (boolArr[0].booleanValue()) {
                    HashSet hashSet = new HashSet();
                    ((SqlDatabase) overlayMigration.database).query("SELECT DISTINCT uid FROM mutation_queues").forEach(new RowCollector(hashSet, 4));
                    DocumentCache documentCache = ((SqlDatabase) overlayMigration.database).documentCache;
                    Iterator it = hashSet.iterator();
                    while (it.hasNext()) {
                        // Every user with a mutation queue gets its overlays recomputed from the
                        // keys touched by all of its pending batches.
                        UserId userId = new UserId((String) it.next());
                        SqlDatabase database = (SqlDatabase) overlayMigration.database;
                        MutationStore mutationStore = database.mutationStoreFor(userId, database.indexManagerFor(userId));
                        // The set removes duplicate keys when several batches touch the same
                        // document.
                        HashSet hashSet2 = new HashSet();
                        Iterator it2 = ((SqlMutationStore) mutationStore).allBatches().iterator();
                        while (it2.hasNext()) {
                            hashSet2.addAll(((PendingBatch) it2.next()).documentKeys());
                        }
                        new DocumentsView(documentCache, mutationStore, ((SqlDatabase) overlayMigration.database).overlayStoreFor(userId), ((SqlDatabase) overlayMigration.database).indexManagerFor(userId)).recalculateOverlays(documentCache.getAll(hashSet2));
                    }
                    ((SqlDatabase) overlayMigration.database).execute("DELETE FROM data_migrations WHERE migration_name = ?", new String[]{"BUILD_OVERLAYS"});
                }
                return;
            case 11:
                StreamCallback streamCallback = (StreamCallback) this.target;
                String simpleName = ((RemoteStream) streamCallback.stream).getClass().getSimpleName();
                Object[] streamArgs = {Integer.valueOf(System.identityHashCode((RemoteStream) streamCallback.stream))};
                com.bumptech.glide.c_2.n(1, simpleName, "(%x) Stream is open", streamArgs);
                RemoteStream remoteStream = (RemoteStream) streamCallback.stream;
                // Opening resets the backoff, so a later reconnect starts again from the shortest
                // delay.
                remoteStream.state = StreamState.Open;
                remoteStream.backoff.reset();
                // The health check is scheduled only if none exists, which keeps repeated open
                // events from stacking timers.
                if (remoteStream.healthTask == null) {
                    StreamAction streamAction = new StreamAction(remoteStream, 1);
                    remoteStream.healthTask = remoteStream.workQueue.schedule(remoteStream.healthTimer, RemoteStream.HEALTH_INTERVAL_MS, streamAction);
                }
                return;
            case 12:
                ConnectivityTracker connectivityTracker = (ConnectivityTracker) this.target;
                // The reference is cleared first because this task is the timer that has just
                // fired.
                connectivityTracker.timeoutTask = null;
                // Reaching here from any state but 1 means the timer was not cancelled on a
                // transition, and the assertion fails.
                com.bumptech.glide.d_2.D(connectivityTracker.state == 1, "Timer should be canceled if we transitioned to a different state.");
                Locale locale = Locale.ENGLISH;
                connectivityTracker.reportStatus("Backend didn't respond within 10 seconds\n");
                connectivityTracker.setState(3);
                return;
            case 13:
                Throwable error = (Throwable) this.target;
                // Out-of-memory errors stay OutOfMemoryError with a clearer message, keeping the
                // original as the cause; every other error is wrapped in a RuntimeException.
                if (error instanceof OutOfMemoryError) {
                    OutOfMemoryError outOfMemoryError = new OutOfMemoryError("Firestore (24.11.1) ran out of memory. Check your queries to make sure they are not loading an excessive amount of data.");
                    outOfMemoryError.initCause(error);
                    throw outOfMemoryError;
                }
                RuntimeException runtimeException = new RuntimeException("Internal error in Cloud Firestore (24.11.1).", error);
                throw runtimeException;
            case 14:
                DelayedTask delayedTask = (DelayedTask) this.target;
                ((TaskQueue) delayedTask.queue).checkOnQueue();
                // A null future means the task was already removed or cancelled, and the action is
                // skipped.
                if (((ScheduledFuture) delayedTask.future) != null) {
                    // The task is unregistered before its action runs, so the action may schedule
                    // a replacement without a clash.
                    delayedTask.markRemoved();
                    ((Runnable) delayedTask.task).run();
                    return;
                }
                return;
            case 15:
                RuntimeException runtimeException2 = (RuntimeException) this.target;
                SecureRandom secureRandom = QueueUtils.SECURE_RANDOM;
                // Rethrowing here raises the exception on the thread that runs this task, not on
                // the one that captured it.
                throw runtimeException2;
            case 16:
                FirebaseInstallationsClient firebaseInstallationsClient = (FirebaseInstallationsClient) this.target;
                Object obj = FirebaseInstallationsClient.SHARED_LOCK;
                firebaseInstallationsClient.refresh(false);
                return;
            case 17:
                com.google.firebase.storage.n_2 storageTask = (com.google.firebase.storage.n_2) this.target;
                HashMap hashMap = com.google.firebase.storage.n_2.j;
                storageTask.getClass();
                try {
                    storageTask.f();
                    return;
                } finally {
                    storageTask.b();
                }
            case 18:
                RtmpSender packetSender = (RtmpSender) this.target;
                Intrinsics.checkNotNullParameter(packetSender, "this$0");
                // The loop ends on interrupt, when running is cleared, or on the first send
                // exception.
                while (!Thread.interrupted()) {
                    if (packetSender.running) {
                        try {
                            // The one-second poll timeout lets the loop recheck the interrupt and
                            // running flags while no frames arrive.
                            RtmpAudioPacket frame = (RtmpAudioPacket) packetSender.frameQueue.poll(1, TimeUnit.SECONDS);
                            if (frame == null) {
                                Log.i("RtmpSender", "Skipping iteration, frame null");
                            } else {
                                int size;
                                // Type 2 frames are written as video and all other types as audio;
                                // with no output the frame is dropped and counts as size 0.
                                if (frame.type == RtmpAudioPacket.VIDEO) {
                                    FragmentViewModels videoOutput = packetSender.socket;
                                    if (videoOutput != null) {
                                        size = packetSender.settings.sendVideoPacket(frame, videoOutput);
                                        if (packetSender.enabled) {
                                            Log.i("RtmpSender", "wrote Video packet, size " + size);
                                        }
                                    } else {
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
                            // Interrupts, and errors raised after running was cleared, are treated
                            // as a normal stop and not reported.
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
                    httpTunnel.post("close/" + httpTunnel.sessionId, httpTunnel.endpoint, new byte[]{0});
                    Log.i(str, "Close success");
                    return;
                } catch (IOException closeError) {
                    Log.e(str, "Close request failed: " + closeError.getMessage());
                    return;
                } finally {
                    httpTunnel.sequence.set(0);
                    httpTunnel.sessionId = "";
                }
            case 20:
                AmazonBilling.b((Function1) this.target);
                return;
            case 21:
                AmazonBilling.a((AmazonBilling) this.target);
                return;
            case 22:
                AssetsLoaderFragment assetsLoaderFragment = (AssetsLoaderFragment) this.target;
                Intrinsics.checkNotNullParameter(assetsLoaderFragment, "this$0");
                ConcurrentQueue concurrentQueue = assetsLoaderFragment.binding;
                ProgressBar loaderProgress;
                // The binding or any of its views can be null once the view is gone, so each view
                // is checked before it is touched.
                if (!(concurrentQueue == null || (loaderProgress = (ProgressBar) concurrentQueue.progressBar) == null)) {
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
                int defaultMode = BaseStudioFragment.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(baseStudioFragment, "this$0");
                baseStudioFragment.surfaceReady = true;
                if (baseStudioFragment.filterUpdatePending) {
                    baseStudioFragment.updateFilter();
                    // The filter is applied at most once per pending request, and only after the
                    // surface is marked ready.
                    baseStudioFragment.filterUpdatePending = false;
                    return;
                }
                return;
            case 25:
                WelcomeFragment welcomeFragment = (WelcomeFragment) this.target;
                int defaultIndex = WelcomeFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(welcomeFragment, "this$0");
                welcomeFragment.setLoading(false);
                SettingsStore.navigate(NavHostFragment.findNavController(welcomeFragment), SharedActions.DEFAULT_ACTION);
                return;
            case 26:
                TaskDispatcher taskDispatcher = (TaskDispatcher) this.target;
                SecondaryPlatformSelectionBinding secondaryPlatformSelectionBinding = taskDispatcher.pendingWork;
                if (secondaryPlatformSelectionBinding != null) {
                    CompletionState returning = (CompletionState) secondaryPlatformSelectionBinding.state;
                    // The pending work is completed only if it was neither cancelled nor already
                    // finished, so it is never completed twice.
                    if (!returning.cancelled) {
                        if (!returning.finished) {
                            secondaryPlatformSelectionBinding.complete();
                        }
                    }
                }
                // currentTask is cleared even when there was no pending work.
                taskDispatcher.currentTask = null;
                return;
            case 27:
                DispatchSession dispatchSession = ((DispatchHandle) this.target).session;
                Dispatcher dispatcher = dispatchSession.dispatcher;
                SessionAction sessionAction = new SessionAction(dispatchSession, 11);
                ((TaskDispatcher) dispatcher).dispatch(sessionAction);
                return;
            case 28:
                FrameInfo frameInfo = (FrameInfo) this.target;
                Intrinsics.checkNotNullParameter(frameInfo, "this$0");
                // Texture deletion and glFinish need the GL context current on the calling thread.
                GLES20.glDeleteTextures(1, new int[]{frameInfo.textureId}, 0);
                GLES20.glFinish();
                return;
            default:
                p_2 operator = (p_2) this.target;
                Intrinsics.checkNotNullParameter(operator, "this$0");
                // Every entry of operator.i has its GL context released, and the map itself is
                // left unchanged.
                Iterator it3 = operator.i.values().iterator();
                while (it3.hasNext()) {
                    ((n_2) it3.next()).releaseGlContext();
                }
                return;
        }
    }
}
