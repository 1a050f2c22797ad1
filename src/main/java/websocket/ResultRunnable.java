/*
 * A single Runnable whose kind selects a job, with result and payload holding the job's two
 * inputs; the two constructors differ only in argument order. Kinds 0 to 3 turn websocket
 * callbacks into events on a WebSocketClient. The other kinds defer or resume work for the event
 * thread, coroutine continuations, an event loop, a select or a waiting result holder.
 */
package websocket;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CancellableContinuation;

import loop.EventLoop;

import android.content.Context;

import kotlin.ResultKt;

import io.socket.emitter.Emitter;

import io.socket.engineio.client.EngineIOException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.logging.Logger;

import ly.img.android.pesdk.utils.ResultHolder;

import kotlin.Unit;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import okio.ByteString;

import app.service.DispatchTask;

import listener.ReedSolomonEncoder;

import packets.EnginePacket;
import packets.PacketCodec;

import io.socket.thread.EventThread;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;

import app.live.functions.NoArgFunction;

import app.fragment.effects.FragmentEffectUtils;

import kotlinx.coroutines.selects.SelectInstance;

public final class ResultRunnable implements Runnable {
    public final int kind;
    public final Object payload;
    /**
     * Not final, because kind 7 replaces it with the next queued task.
     */
    public Object result;


    public ResultRunnable(Object result, Object payload, int switch_field) {
        this.kind = switch_field;
        this.result = result;
        this.payload = payload;
    }

    public ResultRunnable(int switch_field, Object payload, Object result) {
        this.kind = switch_field;
        this.payload = payload;
        this.result = result;
    }


    @Override
    public final void run() {
        int switch_result = this.kind;
        Object obj = this.result;
        Object obj2 = this.payload;
        switch (switch_result) {
            case 0: {
                ReedSolomonEncoder engineIOSocket = (ReedSolomonEncoder) obj2;
                ((WebSocketClient) engineIOSocket.client).emit("responseHeaders", (Map) obj);
                WebSocketClient client = (WebSocketClient) engineIOSocket.client;
                client.readyState = 2;
                client.writable = true;
                client.emit("open");
                return;
            }
            case 1: {
                Emitter emitter = (WebSocketClient) ((ReedSolomonEncoder) obj2).client;
                Object[] objArr = new Object[1];
                String str = (String) obj;
                Logger logger = WebSocketClient.LOG;
                emitter.getClass();
                // The text frame is decoded into a packet by PacketCodec before being emitted.
                objArr[0] = PacketCodec.encodeText(str);
                emitter.emit("packet", objArr);
                return;
            }
            case 2: {
                Emitter emitter2 = (WebSocketClient) ((ReedSolomonEncoder) obj2).client;
                Object[] objArr2 = new Object[1];
                byte[] bytes = ((ByteString) obj).toByteArray();
                Logger logger2 = WebSocketClient.LOG;
                emitter2.getClass();
                // Binary frames become a message packet built from the raw bytes.
                objArr2[0] = new EnginePacket(bytes, "message");
                emitter2.emit("packet", objArr2);
                return;
            }
            case 3: {
                Emitter emitter3 = (WebSocketClient) ((ReedSolomonEncoder) obj2).client;
                Object[] objArr3 = new Object[1];
                Exception cause = (Exception) (Throwable) obj;
                Logger logger3 = WebSocketClient.LOG;
                emitter3.getClass();
                // The cause is wrapped so error listeners get an EngineIOException.
                objArr3[0] = new EngineIOException("websocket error", cause);
                emitter3.emit("error", objArr3);
                return;
            }
            case 4:
                // Defers to the next tick of the event thread, using DispatchTask kind 12 to wrap
                // this runnable.
                EventThread.nextTick(new DispatchTask(this, 12));
                return;
            case 5:
                ((CancellableContinuation) obj2).resumeUndispatched((CoroutineDispatcher) obj, Unit.INSTANCE);
                return;
            case 6:
                ((CancellableContinuation) obj).resumeUndispatched((CoroutineDispatcher) obj2, Unit.INSTANCE);
                return;
            case 7: {
                EventLoop eventLoop = (EventLoop) obj2;
                // i counts the follow-up tasks run in this batch.
                int i = 0;
                while (true) {
                    try {
                        ((Runnable) obj).run();
                    } catch (Throwable th) {
                        // A throwing task is reported to the coroutine exception handler and the
                        // loop goes on to the next task.
                        CoroutineExceptionHandlerKt.handleCoroutineException(EmptyCoroutineContext.INSTANCE, th);
                    }
                    AtomicIntegerFieldUpdater atomicIntegerFieldUpdater = EventLoop.UPDATER;
                    Runnable takeNext = eventLoop.takeNext();
                    if (takeNext != null) {
                        obj = takeNext;
                        // Stored because a redispatched run starts from this.result; without it
                        // the re-run would repeat the finished task instead of the pending one.
                        this.result = takeNext;
                        int i2 = i + 1;
                        // Trace: after 15 follow-up tasks i is 15, and the 16th gives i2 = 16 and
                        // reaches the dispatcher check. If no dispatch is needed, i stays 15, so
                        // every later task is checked too.
                        if (i2 < 16) {
                            i = i2;

                        } else {
                            // After a batch of tasks, yield to the dispatcher if it wants the thread back
                            CoroutineDispatcher taskDispatcher = eventLoop.dispatcher;
                            if (taskDispatcher.isDispatchNeeded(eventLoop)) {
                                taskDispatcher.dispatch(eventLoop, this);
                                return;
                            }


                        }
                    } else {
                        // An empty queue ends the run.
                        return;
                    }
                }
            }
            case 8: {
                // result is the select, payload the timeout clause that now wins it.
                SelectInstance selectInstance = (SelectInstance) obj;
                Unit unit = Unit.INSTANCE;
                selectInstance.trySelect(obj2, unit);
                return;
            }
            case 9:
                try {
                    // Connects without reading a response, and any failure is printed and
                    // swallowed. MalformedURLException is caught first because it is a subclass of
                    // IOException.
                    URL url = new URL("https://img.ly/haveaniceday?id=" + ((Context) obj).getPackageName());
                    URLConnection openConnection = url.openConnection();
                    openConnection.connect();
                    return;

                } catch (MalformedURLException malformed) {
                    malformed.printStackTrace();

                    return;
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                    return;
                }
            case 10: {
                ResultHolder resultHolder = (ResultHolder) obj;
                // The value is stored before the latch opens, so it is in place when waiters are
                // released.
                resultHolder.result = ((NoArgFunction) obj2).invoke();
                resultHolder.latch.open(true);
                return;
            }
            case 11:
                try {
                    Thread currentThread = Thread.currentThread();
                    if (!currentThread.isInterrupted()) {
                        FragmentEffectUtils.requireValue(obj2);
                        throw null;
                    }
                    return;
                } catch (Exception e1) {
                    FragmentEffectUtils.requireValue(obj2);
                    throw null;
                }
            default:
                // intercepted routes the failure through the continuation's dispatcher instead of
                // resuming it on this thread.
                IntrinsicsKt.intercepted((Continuation) obj).resumeWith(ResultKt.createFailure((Exception) obj2));
                return;
        }
    }
}
