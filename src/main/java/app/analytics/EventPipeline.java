/*
 * Implements EventSender over an SdkCore store and an uploader. It keeps shared state in a stopped
 * flag, an atomic reference to the current batch, a batch size spec and a tracker. sendEvent
 * passes the current batch to FragmentEffectUtils.requireNullObject and then hands a deferred task
 * to the internal logger.
 */
package app.analytics;

import app.access.DefaultsProvider;
import app.access.UserRole;
import app.batch.BatchWriter;
import app.events.EventSender;
import app.events.EventUploader;
import app.fragment.effects.FragmentEffectUtils;
import app.gl.EglConfigSpec;
import kotlin.jvm.internal.Intrinsics;
import app.lambda.Runnable;
import app.streams.StreamConfig;
import app.tracking.EventTracker;
import app.upload.DefaultEventUploader;

import app.display.DisplayUtils;

import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class EventPipeline implements EventSender {
    public final SdkCore storage;
    public final EventUploader uploader;
    public final AtomicBoolean stopped;
    public final DefaultsProvider logger;
    public final AtomicReference currentBatch;
    public EglConfigSpec batchSize;

    public EventTracker tracker;
    public BatchWriter batchWriter;

    public EventPipeline(SdkCore storage, DefaultEventUploader uploader, DefaultsProvider internalLogger) {
        // A null logger throws NullPointerException before any field is assigned.
        Intrinsics.checkNotNullParameter(internalLogger, "internalLogger");
        this.storage = storage;
        this.uploader = uploader;
        this.logger = internalLogger;
        this.stopped = new AtomicBoolean(false);
        Collections.newSetFromMap(new ConcurrentHashMap());
        // The batch reference starts empty and is read atomically, so concurrent senders all see a
        // single value.
        this.currentBatch = new AtomicReference(null);
        this.batchSize = new EglConfigSpec(0, 0, 0);
        this.tracker = new StreamConfig();
    }

    public final void sendEvent(Object event) {
        FragmentEffectUtils.requireNullObject(this.currentBatch.get());
        UserRole role = UserRole.USER;
        // The task captures this pipeline so the logger can run it later; 17 is passed through as
        // given.
        Runnable task = new Runnable(this, 17);
        // The logger gets level 3, the USER role and the deferred task, and the trailing null and
        // 56 are passed as given.
        DisplayUtils.log(this.logger, 3, role, task, null, 56);
    }
}
