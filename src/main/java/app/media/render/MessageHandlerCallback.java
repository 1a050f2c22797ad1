/*
 * Dispatches handler messages by type. Types 0, 1 and 3 pass the message to a Function1 target and
 * return its Boolean result, and type 2 hands it to VideoThumbnailGenerator.c. Any other type
 * treats the target as a ListenerGroup and flushes its pending entries.
 */
package app.media.render;

import android.os.Handler;
import android.os.Message;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

import builders.SnapshotBuilder;
import dispatch.IterationCallback;
import dispatch.ListenerEntry;
import dispatch.PcmCache;
import kotlin.jvm.functions.Function1;
import listeners.ListenerGroup;
import ly.img.android.pesdk.backend.decoder.video.VideoThumbnailGenerator;
import state.Snapshot;

public final class MessageHandlerCallback implements Handler.Callback{
    public final int type;
    public final Object target;

    public MessageHandlerCallback(Object target, int type){
        this.type = type;
        this.target = target;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (this.type) {
            case 0:
                Function1 funUtil = (Function1) target;
                return ((Boolean) funUtil.invoke(message)).booleanValue();
            case 1:
                Function1 function = (Function1) target;

                return ((Boolean) function.invoke(message)).booleanValue();
            case 2:
                Function1 thumbnailGenerator = (Function1) target;
                return VideoThumbnailGenerator.c(thumbnailGenerator, message);
            case 3:
                Function1 imageLoad = (Function1) target;
                return ((Boolean) imageLoad.invoke(message)).booleanValue();
        }

        ListenerGroup group = (ListenerGroup) this.target;
        // The CopyOnWriteArraySet iterator walks a snapshot, so callbacks that add or remove
        // entries do not disturb this loop.
        Iterator iterator = ((CopyOnWriteArraySet) group.entries).iterator();

        ListenerEntry entry;
        while (iterator.hasNext()) {
            entry = (ListenerEntry) iterator.next();
            IterationCallback cached = (IterationCallback) group.iterationCallback;
            if (!entry.done && entry.pending) {
                Snapshot result = entry.task.build();
                // The builder is replaced and pending cleared before the callback runs, so a
                // pending flag set again during the callback survives for a later pass.
                entry.task = new SnapshotBuilder(2);
                entry.pending = false;
                cached.onFinished(entry.key, result);
            }

            // Stop early when another iteration has already been scheduled
            if (((PcmCache) group.handler).handler.hasMessages(0)) {
                break;
            }
        }

        // True is returned for a listener group even when the loop breaks early.
        return true;
    }
}
