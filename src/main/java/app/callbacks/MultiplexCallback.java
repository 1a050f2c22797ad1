/*
 * Adapts one object to many callback interfaces: the constructor stores a kind code and a captured
 * target, and each interface method casts target to the type that method or its branch needs, then
 * acts on it. Four methods (then(Task), apply, handle and onItemClick) switch on kind, while
 * then(Object), onTokenRequestCompleted, get and onCompleted ignore it and always cast target to
 * one fixed type. A kind paired with the wrong target type therefore fails with ClassCastException
 * on the first call, not at construction. Both fields are final, so a callback keeps its kind and
 * target for its whole life.
 */
package app.callbacks;

import android.database.Cursor;
import android.util.Log;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.velvetro.swishLive.ui.youtubesetup.YoutubeSetupFragment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import com.google.firebase.appcheck.interop.InteropAppCheckTokenProvider;
import net.openid.appauth.TokenResponse;
import com.google.firebase.firestore.local.IndexBackfiller;
import com.google.firebase.firestore.local.LocalDocumentsResult;
import com.google.firebase.firestore.local.LocalDocumentsView;
import com.google.firebase.firestore.local.IndexManager;
import app.broadcast.BroadcastViewModel2;
import app.broadcast.InitYouTubeClientJob;
import com.google.firebase.firestore.model.mutation.Mutation;
import com.google.firebase.firestore.model.mutation.Overlay;
import com.google.firebase.firestore.model.mutation.PatchMutation;
import kotlin.jvm.internal.Intrinsics;
import com.google.firebase.database.collection.ImmutableSortedMap;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler.FetchResponse;
import androidx.lifecycle.ViewModelKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.firestore.auth.FirebaseAppCheckTokenProvider;
import com.google.firebase.firestore.auth.FirebaseAuthCredentialsProvider;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import functions.ValueFunction;
import com.google.firebase.firestore.util.Supplier;
import com.google.firebase.auth.internal.InternalAuthProvider;
import logging.Log2;
import media.LinkTarget;
import com.google.firebase.firestore.model.MutableDocument;
import com.google.firebase.firestore.model.FieldIndex.IndexOffset;
import com.google.firebase.firestore.model.Document;
import com.google.firebase.firestore.local.SQLiteMutationQueue;
import com.google.firebase.firestore.local.SQLiteDocumentOverlayCache;
import com.google.firebase.firestore.util.Function;
import app.capsule2.CapsuleRepository;
import com.google.android.datatransport.Transformer;
import com.google.firebase.sessions.EventGDTLogger;
import com.google.firebase.sessions.SessionEvent;
import com.google.firebase.sessions.SessionEvents;
import kotlin.text.Charsets;
import net.openid.appauth.AuthorizationService;

import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings;
import ly.img.android.pesdk.backend.model.state.VideoState;
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel;
import ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel;
import ly.img.android.pesdk.ui.widgets.VideoComposerView;

import net.openid.appauth.AuthorizationException;

import app.broadcast.LivePagesViewModel;
import app.capsule.FacebookPagesData;
import app.capsule.FacebookUser;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import kotlin.Unit;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;
import ly.img.android.pesdk.ui.adapter.AdapterHost;
import ly.img.android.pesdk.ui.adapter.AdapterItem;
import ly.img.android.pesdk.ui.panels.MenuToolPanel;
import ly.img.android.pesdk.ui.panels.item.ListCallbacks;
import org.json.JSONObject;

// One callback object for several interfaces; "kind" selects the behaviour and "target" holds the captured value.
public final class MultiplexCallback
        implements Continuation,
        Deferred.DeferredHandler,
        Supplier,
        ValueFunction,
        Function,
        Transformer,
        SuccessContinuation,
        AuthorizationService.TokenResponseCallback,
        GraphRequest.GraphJSONObjectCallback,
        AdapterHost {

    /**
     * Selector for the switching methods: then(Task) uses 0 and 1, handle uses 2, apply uses 5, 6
     * and 14, and onItemClick uses 15 and 16; any other value takes each switch's default branch.
     */
    public final int kind;
    /**
     * The captured object that every method casts and acts on; its required type depends on the
     * method and, in the switching methods, on kind.
     */
    public final Object target;

    /**
     * Ignores kind and obj's contents: the continuation resolves to an already completed task
     * holding the captured fetch response, so the chain carries that response forward. obj is
     * still cast, so a non-null value of another type throws ClassCastException.
     */
    @Override
    public Task then(Object obj) {
        FetchResponse fetchedConfig = (FetchResponse) target;
        ConfigContainer configSnapshot = (ConfigContainer) obj;
        int[] durations = ConfigFetchHandler.BACKOFF_TIME_DURATIONS_IN_MINUTES;
        return Tasks.forResult(fetchedConfig);
    }

    /**
     * Kind 0 returns a Boolean telling whether the report was enqueued, kind 1 returns null after
     * releasing a latch, and any other kind returns a new task for a download URL.
     */
    @Override
    public Object then(Task task) {
        switch (this.kind) {
            case 0: {
                ((SessionReportingCoordinator) target).getClass();

                boolean enqueued = true;
                // The report file is deleted only after a successful enqueue; on failure the file
                // stays on disk and the task's exception is logged.
                if (task.isSuccessful()) {
                    CrashlyticsReportWithSessionId streamMode = (CrashlyticsReportWithSessionId) task.getResult();
                    Logger logger = Logger.getLogger();
                    logger.d("Crashlytics report successfully enqueued to DataTransport: " + streamMode.getSessionId());
                    File file = streamMode.getReportFile();
                    // A failed delete is only logged as a warning and does not change the result,
                    // which stays true.
                    if (file.delete()) {
                        logger.d("Deleted report file: " + file.getPath());
                    } else {
                        logger.w("Crashlytics could not delete report file: " + file.getPath(), null);
                    }
                } else {
                    Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.getException());
                    enqueued = false;
                }

                // Autoboxed to Boolean, because the continuation's result is an Object.
                return enqueued;
            }
            case 1: {
                CountDownLatch countDownLatch = (CountDownLatch) target;
                ExecutorService executorService = Utils.TASK_CONTINUATION_EXECUTOR_SERVICE;
                // Counts down whatever the task's outcome, since the task is never inspected, so a
                // thread waiting on the latch is released even after a failure.
                countDownLatch.countDown();
                return null;
            }
            default: {
                com.google.firebase.storage.StorageReference storageRef = (com.google.firebase.storage.StorageReference) target;
                CapsuleRepository capsuleRepository = CapsuleRepository.INSTANCE;
                // Throws NullPointerException naming the parameter if the captured reference or
                // the task is null.
                Intrinsics.checkNotNullParameter(storageRef, "$imageStorageRef");
                Intrinsics.checkNotNullParameter(task, "it");
                // The returned task is the stored image's download URL, not the incoming task.
                return storageRef.getDownloadUrl();
            }
        }
    }

    /**
     * Arguments come target first and kind second, the reverse of the field order.
     */
    public MultiplexCallback(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    /**
     * Ignores kind. A response carrying both an access token and an expiration value starts client
     * set-up. Otherwise loading stops and an error is shown. A non-null exception is then handled
     * on its own, whatever happened above.
     */
    @Override
    public final void onTokenRequestCompleted(TokenResponse response, AuthorizationException exception) {
        YoutubeSetupFragment fragment = (YoutubeSetupFragment) target;
        int requestCode = YoutubeSetupFragment.REQUEST_CODE;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        String accessToken;
        if (response != null) {
            accessToken = response.accessToken;
        } else {
            accessToken = null;
        }
        Long expiresIn;
        if (response != null) {
            expiresIn = response.accessTokenExpirationTime;
        } else {
            expiresIn = null;
        }
        // Both values must be present: a response that holds only one of them is handled the same
        // way as a missing response.
        if (accessToken != null && expiresIn != null) {
            BroadcastViewModel2 viewModel = fragment.getViewModel();
            // Unboxed once here, so the coroutine lambda captures a primitive long rather than the
            // nullable Long.
            long expiry = expiresIn;
            // Launching in the view model's scope means the job is cancelled when that view model
            // is cleared; the lambda hands the token and expiry to the init job and runs it with
            // the coroutine's continuation.
            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (scope, continuation) -> new InitYouTubeClientJob(viewModel, accessToken, expiry).invoke(continuation));
        } else {
            fragment.setLoading(false);
            Log2.logger.error("Youtube authorization error : Failed to get access token");
            // The resource string is used as a format pattern, and Arrays.copyOf builds the
            // one-element varargs array holding the message that is inserted into it.
            String string = fragment.getString(2132017291);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            fragment.showError(String.format(string, Arrays.copyOf(new Object[]{"Unable to get access token"}, 1)));
        }
        // This check is independent of the token branch, and it reports the exception's
        // errorDescription through the same format resource.
        if (exception != null) {
            fragment.setLoading(false);
            Log2.logger.error("Youtube authorization error : " + exception);
            String string = fragment.getString(2132017291);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            fragment.showError(String.format(string, Arrays.copyOf(new Object[]{exception.errorDescription}, 1)));
        }
    }

    /**
     * A single-argument mapping whose input type depends on kind: a list item (14), a cursor row
     * (5 and 6), or a session event (default).
     */
    @Override
    public Object apply(Object obj) {
        switch (this.kind) {
            case 14:
                // The menu's quick options list shows only the items the panel lets through.
                return ((MenuToolPanel) this.target).shouldShowItem((ListCallbacks) obj);
            case 5:
                // Kind 5 reads column 0 as the overlay blob and column 1 as an int, so the
                // cursor's query must select its columns in that order.
                SQLiteDocumentOverlayCache overlayStore = (SQLiteDocumentOverlayCache) this.target;
                Cursor cursor = (Cursor) obj;
                overlayStore.getClass();
                return overlayStore.decodeOverlay(cursor.getBlob(0), cursor.getInt(1));
            case 6:
                // Kind 6 reads the columns the other way round from kind 5: column 0 as the int
                // and column 1 as the blob.
                SQLiteMutationQueue mutationStore = (SQLiteMutationQueue) this.target;
                Cursor cursor2 = (Cursor) obj;
                mutationStore.getClass();
                return mutationStore.decodeInlineMutationBatch(cursor2.getInt(0), cursor2.getBlob(1));
            default:
                EventGDTLogger eventLogger = (EventGDTLogger) this.target;
                SessionEvent sessionEvent = (SessionEvent) obj;
                eventLogger.getClass();
                // The default branch encodes the event to a string, logs it at debug level, and
                // returns its UTF-8 bytes as the transformed payload.
                String encodedSessionEvent = SessionEvents.SESSION_EVENT_ENCODER.encode(sessionEvent);
                Intrinsics.checkNotNullExpressionValue(encodedSessionEvent, "SessionEvents.SESSION_EVENT_ENCODER.encode(value)");
                Log.d("EventGDTLogger", "Session Event: ".concat(encodedSessionEvent));
                byte[] encoded = encodedSessionEvent.getBytes(Charsets.UTF_8);
                Intrinsics.checkNotNullExpressionValue(encoded, "this as java.lang.String).getBytes(charset)");
                return encoded;
        }
    }

    @Override
    public void handle(Provider provider) {
        switch (this.kind) {
            case 2:
                FirebaseAppCheckTokenProvider appCheckSource = (FirebaseAppCheckTokenProvider) this.target;
                synchronized (appCheckSource) {
                    InteropAppCheckTokenProvider appCheckProvider = (InteropAppCheckTokenProvider) provider.get();
                    appCheckSource.internalAppCheckTokenProvider = appCheckProvider;
                    // get() may return null here; the field is still overwritten with null, and
                    // the listener is registered only when a provider exists.
                    if (appCheckProvider != null) {
                        appCheckProvider.addAppCheckTokenListener(appCheckSource.tokenListener);
                    }
                }
                return;
            default:
                FirebaseAuthCredentialsProvider authSource = (FirebaseAuthCredentialsProvider) this.target;
                synchronized (authSource) {
                    authSource.internalAuthProvider = (InternalAuthProvider) provider.get();
                    // The current token state is read before the listener is added, so the owner
                    // sees the present state first and the listener then delivers later changes.
                    authSource.onIdTokenChanged();
                    authSource.internalAuthProvider.addIdTokenListener(authSource.idTokenListener);
                }
                return;
        }
    }

    @Override
    public Object get() {
        IndexBackfiller backfiller = (IndexBackfiller) this.target;
        Supplier indexStoreValue = backfiller.indexManagerOfCurrentUser;
        IndexManager indexStore = (IndexManager) indexStoreValue.get();
        HashSet processed = new HashSet();
        int maxDocuments = backfiller.maxDocumentsToProcess;
        int remaining = maxDocuments;
        while (remaining > 0) {
            String collectionGroup = indexStore.getNextCollectionGroupToUpdate();
            // The processed set stops a second pass over a group that the index store offers again
            // within the same run.
            if (collectionGroup == null || processed.contains(collectionGroup)) {
                break;
            }
            com.google.firebase.firestore.util.Logger.debug("IndexBackfiller", "Processing collection: %s", collectionGroup);
            IndexManager store = (IndexManager) indexStoreValue.get();
            LocalDocumentsView documentsView = (LocalDocumentsView) backfiller.localDocumentsViewOfCurrentUser.get();
            IndexOffset startOffset = store.getMinOffset(collectionGroup);
            // Reads the remote documents of this group that come after the stored offset, at most
            // remaining of them.
            Map documents = documentsView.remoteDocumentCache.getAll(collectionGroup, startOffset, remaining);
            // Overlays only get the budget left after remote documents: with 20 remaining and 15
            // documents fetched, at most 5 overlays are read, and with 0 or less no overlay query
            // is made.
            int size = remaining - documents.size();
            Map overlayMap = size > 0 ? documentsView.documentOverlayCache.getOverlays(collectionGroup, startOffset.getLargestBatchId(), size) : new HashMap();
            Iterator it = overlayMap.values().iterator();
            int largestBatchId = -1;
            while (it.hasNext()) {
                Overlay overlay = (Overlay) it.next();
                if (!documents.containsKey(overlay.getKey())) {
                    Mutation change = overlay.getMutation();
                    // An overlay whose document was not fetched adds an entry: a patch needs its
                    // base document from the remote cache, while any other mutation starts from an
                    // invalid document.
                    documents.put(change.getKey(), change instanceof PatchMutation ? documentsView.remoteDocumentCache.get(change.getKey()) : MutableDocument.newInvalidDocument(change.getKey()));
                }
                // Tracks the largest batch id over all overlays, including those whose document
                // was already fetched; it stays -1 when there are none.
                largestBatchId = Math.max(largestBatchId, overlay.getLargestBatchId());
            }
            documentsView.populateOverlays(overlayMap, documents.keySet());
            // Views are computed from the remote documents with their overlays applied, and the
            // result carries the largest overlay batch id found above.
            LocalDocumentsResult result = LocalDocumentsResult.fromOverlayedDocuments(largestBatchId, documentsView.computeViews(documents, overlayMap, Collections.emptySet()));
            ImmutableSortedMap changedDocuments = result.getDocuments();
            store.updateIndexEntries(changedDocuments);
            // The offset advances to the greatest offset among the changed documents, and stays at
            // the start offset if none changed.
            IndexOffset latestOffset = startOffset;
            Iterator entries = changedDocuments.iterator();
            while (entries.hasNext()) {
                IndexOffset documentOffset = IndexOffset.fromDocument((Document) ((Map.Entry) entries.next()).getValue());
                if (documentOffset.compareTo(latestOffset) > 0) {
                    latestOffset = documentOffset;
                }
            }
            // The batch id never moves backwards: with a start batch of 7 and overlays reaching
            // only 5, or no overlays at all (-1), the new offset keeps 7.
            IndexOffset newOffset = IndexOffset.create(latestOffset.getReadTime(), latestOffset.getDocumentKey(), Math.max(result.getBatchId(), startOffset.getLargestBatchId()));
            com.google.firebase.firestore.util.Logger.debug("IndexBackfiller", "Updating offset: %s", newOffset);
            store.updateCollectionGroup(collectionGroup, newOffset);
            // The budget drops by the number of documents the result holds, not by the number read
            // from the caches.
            remaining -= changedDocuments.size();
            processed.add(collectionGroup);
        }
        // Documents processed in this call, boxed to satisfy the Supplier's Object result.
        return Integer.valueOf(maxDocuments - remaining);
    }

    /** Reads the /me profile; the Graph API sends more fields than FacebookUser keeps. */
    private static final Json PROFILE_JSON = JsonKt.Json(Json.Default, builder -> {
        // Without this, decodeFromString would throw on the first key that FacebookUser does not
        // declare.
        builder.setIgnoreUnknownKeys(true);
        return Unit.INSTANCE;
    });

    @Override
    public void onCompleted(JSONObject profile, GraphResponse response) {
        // Kind 12: the answer to LivePagesViewModel.fetchProfile, the user with the pages they
        // manage under "accounts". An error answer is published to errorLiveData.
        LivePagesViewModel viewModel = (LivePagesViewModel) this.target;
        // Loading is cleared first on every answer, so failures and successes both end the spinner
        // state.
        viewModel.loadingLiveData.setValue(Boolean.FALSE);
        if (response.getError() != null || profile == null) {
            // A null profile without a reported error publishes null to errorLiveData.
            viewModel.errorLiveData.setValue(response.getError() != null ? response.getError().getErrorMessage() : null);
            return;
        }
        // The whole profile is decoded first; the pages under "accounts" are decoded separately
        // and set only when that object is present.
        FacebookUser user = PROFILE_JSON.decodeFromString(FacebookUser.Companion.serializer(), profile.toString());
        JSONObject accounts = profile.optJSONObject("accounts");
        if (accounts != null) {
            user.setPages(PROFILE_JSON.decodeFromString(FacebookPagesData.Companion.serializer(), accounts.toString()));
        }
        // setValue notifies active observers immediately, so observers of loggedIn run before
        // userInfo has been updated.
        viewModel.loggedIn.setValue(Boolean.TRUE);
        viewModel.userInfo.setValue(user);
    }

    /**
     * Item ids decide the action; an item that is not a ListCallbacks leaves the id at -1, which
     * matches no case in kinds 15 or 16.
     */
    @Override
    public void onItemClick(AdapterItem item) {
        int intValue = -1;
        ListCallbacks panelItem = null;
        Object obj = this.target;
        switch (this.kind) {
            case 15: {
                VideoCompositionToolPanel videoCompositionToolPanel = (VideoCompositionToolPanel) obj;
                Intrinsics.checkNotNullParameter(videoCompositionToolPanel, "this$0");
                if (item instanceof ListCallbacks) {
                    panelItem = (ListCallbacks) item;
                }
                if (panelItem != null) {
                    intValue = panelItem.getId();
                }
                // Kind 15: id 0 toggles playback, id 1 undoes and id 2 redoes the panel's local
                // state.
                if (intValue != 0) {
                    if (intValue != 1) {
                        if (intValue == 2) {
                            videoCompositionToolPanel.redoLocalState();
                        }
                    } else {
                        videoCompositionToolPanel.undoLocalState();
                    }
                } else {
                    VideoState videoState = videoCompositionToolPanel.getVideoState();
                    if (videoState.getPlaying()) {
                        videoState.pause();
                    } else {
                        videoState.play();
                    }
                }
                return;
            }
            case 16: {
                VideoCompositionTrimToolPanel videoCompositionTrimToolPanel = (VideoCompositionTrimToolPanel) obj;
                Intrinsics.checkNotNullParameter(videoCompositionTrimToolPanel, "this$0");
                if (item instanceof ListCallbacks) {
                    panelItem = (ListCallbacks) item;
                }
                if (panelItem != null) {
                    intValue = panelItem.getId();
                }
                // Kind 16: id 2 toggles playback, and id 3 removes the current video part and then
                // accepts the trim.
                VideoState videoState = videoCompositionTrimToolPanel.getVideoState();
                if (intValue != 2) {
                    if (intValue == 3) {
                        LinkTarget part = videoState.getVideoPart();
                        VideoCompositionSettings settings = videoCompositionTrimToolPanel.getCompositionSettings();
                        if (part != null) {
                            // Release this thread's read holds before taking the write lock, then restore them.
                            ReentrantReadWriteLock reentrantReadWriteLock = settings.getRwLock();
                            ReentrantReadWriteLock.ReadLock readLock = reentrantReadWriteLock.readLock();
                            int readHoldCount;
                            // A ReentrantReadWriteLock cannot upgrade read holds to a write hold,
                            // so taking the write lock while still holding them would deadlock. A
                            // thread that already holds the write lock can take it again, so its
                            // read holds are left in place.
                            if (reentrantReadWriteLock.getWriteHoldCount() == 0) {
                                readHoldCount = reentrantReadWriteLock.getReadHoldCount();
                            } else {
                                readHoldCount = 0;
                            }
                            for (int i = 0; i < readHoldCount; i++) {
                                readLock.unlock();
                            }
                            ReentrantReadWriteLock.WriteLock writeLock = reentrantReadWriteLock.writeLock();
                            writeLock.lock();
                            try {
                                settings.getVideosValue().remove(part);
                            } finally {
                                // The read holds are taken back before the write lock is released,
                                // a downgrade the lock allows, so no other writer can get in
                                // between and the caller's hold count ends as it began.
                                for (int i = 0; i < readHoldCount; i++) {
                                    readLock.lock();
                                }
                                writeLock.unlock();
                            }
                            // Events are dispatched only after the locks are released, in this
                            // order: removal, list change, then a start-time update.
                            settings.dispatchEvent("VideoCompositionSettings.VIDEO_REMOVED", false);
                            settings.dispatchEvent("VideoCompositionSettings.VIDEO_LIST_CHANGED", false);
                            settings.updateStartTime(true);
                        } else {
                            // With no current part nothing is removed; getClass() only checks that
                            // settings is not null.
                            settings.getClass();
                        }
                        // The accept event is dispatched for id 3 whether or not a part was
                        // removed.
                        videoCompositionTrimToolPanel.getUiStateMenu().dispatchEvent("UiStateMenu.ACCEPT_CLICKED", false);
                    }
                } else if (videoState.getPlaying()) {
                    videoState.pause();
                } else {
                    videoState.play();
                }
                return;
            }
            default:
                ((VideoComposerView) obj).onItemClick(item);
                return;
        }
    }
}
