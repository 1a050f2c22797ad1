/*
 * Runs one of several unrelated jobs, chosen by the integer type given at construction. Each case
 * casts the shared target to the class that job expects, so a target of the wrong class fails with
 * a ClassCastException only when run. The jobs are a time sync over a list of hosts, a frame pump
 * loop, flushing and closing a buffered stream, starting an adapter's writer, refreshing text
 * views, a socket reconnect attempt, a ping timeout, finishing a transport upgrade, a deferred
 * callback, websocket close and drain events, and revealing a view. All state lives in the
 * targets; the task itself holds only target and type.
 */
package app.service;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.view.ViewAnimationUtils;
import android.widget.TextView;

import app.access.UserRole;
import app.analytics.HostEvent;
import app.anchor.ViewAnchor;
import app.clock.Clock;
import android.util.Pair;
import app.decoder.FramePump;
import io.socket.emitter.Emitter;
import app.engine.DeferredCall;
import app.engine.EngineSocket;
import app.engine.Transport;
import app.engine.UpgradeContext;
import app.engine.UpgradeProbe;
import io.socket.thread.EventThread;
import app.fragment.effects.FragmentEffectUtils;
import app.frames.FrameBuffer;
import app.logging.DisplayUtils;
import app.ntp.TimeResponse;
import packets.EnginePacket;
import app.reconnect.RoxLoadCompanion;
import app.reveal.AnimationEndListener;
import app.reveal.DefaultRevealEffect;
import app.reveal.RevealEffect;
import app.reveal.RevealEndAction;
import app.reveal.RevealView;
import app.socket.ManagerAction;
import app.socket.ReconnectTimerTask;
import app.socket.SocketManager;
import app.stream.AdapterBase;
import app.stream.BufferedStream;
import app.sync.SyncTracker;
import app.tasks.PendingTask;
import kotlin.jvm.internal.Intrinsics;

import com.lyft.kronos.internal.ntp.NTPSyncException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Logger;

import websocket.ResultRunnable;
import websocket.WebSocketClient;

public final class DispatchTask implements Runnable {

    /**
     * The object the selected job acts on; the class it must have depends on type.
     */
    public final Object target;
    /**
     * Selects the job in run(): 0 and 2 through 12 have their own cases, and any other value, 1
     * included, falls to the reveal-view default.
     */
    public final int type;

    public DispatchTask(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                SyncService syncService = ((SyncService) target);
                syncService.checkNotStopped();
                // Tries each host in turn; the loop ends early only when a response is accepted,
                // so a failure at one host falls through to the next.
                for (String server : syncService.items) {
                    AtomicLong atomicLong = syncService.counter;
                    SyncState state = SyncState.IDLE;
                    AtomicReference<SyncState> atomicReference = syncService.state;
                    // getAndSet claims SYNCING atomically; if another run already holds it, this
                    // host is skipped without a request, and later hosts are skipped too while
                    // that run lasts.
                    if (atomicReference.getAndSet(SyncState.SYNCING) != SyncState.SYNCING) {
                        Clock clock = syncService.client;
                        long start = clock.elapsedTime();
                        SyncTracker tracker = syncService.tracker;
                        if (tracker != null) {
                            Intrinsics.checkNotNull(server, "host");
                        }
                        try {
                            Throwable th;
                            try {
                                TimeResponse response = syncService.options.requestTime(syncService.initialDelay, server);
                                // Corrected wall time at the moment of the response: device time
                                // plus the measured offset.
                                long time = response.deviceTime + response.offset;
                                // Projects that time to now by adding the elapsed time since the
                                // response and rejects a negative result, e.g. deviceTime 1000,
                                // offset -5000 and 200 ms since gives -3800, which throws.
                                if ((((Clock) response.clock).elapsedTime() - response.deviceElapsed) + time < 0) {
                                    throw new NTPSyncException("Invalid time " + (((Clock) response.clock).elapsedTime() - response.deviceElapsed + (response.deviceTime + response.offset)) + " received from " + server);
                                }
                                // Round trip measured from before the request, e.g. start 1000 and
                                // now 1300 gives 300 ms, which is saved only if timeout is at
                                // least 300.
                                long latency = clock.elapsedTime() - start;
                                if (latency <= syncService.timeout) {
                                    syncService.store.save(response);
                                    // The first host that answers in time ends the whole run.
                                    return;
                                }
                                // Thrown inside the try, so it is caught below and logged like a
                                // network failure before the next host is tried.
                                throw new NTPSyncException("Ignoring response from " + server + " because the network latency (" + latency + " ms) is longer than the required value (" + syncService.timeout + " ms");
                            } catch (Throwable th2) {
                                th = th2;
                            }
                            // Failures are logged only when a tracker is present; without one they
                            // pass silently.
                            if (tracker != null) {
                                Intrinsics.checkNotNull(server, "host");
                                HostEvent hostEvent = new HostEvent(server, 16);
                                DisplayUtils.log$default(tracker.logger, 5, UserRole.MAINTAINER, hostEvent, th, 48);
                            }
                        } finally {
                            // Runs on success and failure alike, returning the state to IDLE and
                            // recording when the last attempt ended, even after the early return
                            // on success.
                            atomicReference.set(state);
                            atomicLong.set(clock.elapsedTime());
                        }
                    }
                }
                return;

            case 2:
                FramePump framePump = (FramePump) target;

                // Keeps pulling frames until running turns false; a null from nextFrame is skipped
                // and the loop polls again.
                while (framePump.running) {
                    FrameBuffer frame = framePump.nextFrame();
                    if (frame != null) {
                        framePump.sink.accept(frame);
                    }

                }
                return;

            case 3:
                BufferedStream bufferedStream = (BufferedStream) target;
                // Flush, sink close and source close each catch their own IOException and pass it
                // to the listener, so a failure in one step does not stop the later ones.
                try {
                    // Pending bytes are written before the sink is closed; with no sink or an
                    // empty buffer the write is skipped.
                    if (bufferedStream.sink != null && bufferedStream.buffer.size > 0) {
                        bufferedStream.sink.write(bufferedStream.buffer, bufferedStream.buffer.size);
                    }
                } catch (IOException e) {
                    ((AdapterBase) bufferedStream.listener).onFailure(e);
                }
                bufferedStream.buffer.getClass();
                try {
                    if (bufferedStream.sink != null) {
                        bufferedStream.sink.close();
                    }
                } catch (IOException e2) {
                    ((AdapterBase) bufferedStream.listener).onFailure(e2);
                }
                try {
                    if (bufferedStream.source != null) {
                        bufferedStream.source.close();
                        return;
                    }
                    return;
                } catch (IOException e3) {
                    ((AdapterBase) bufferedStream.listener).onFailure(e3);
                    return;
                }

            case 4:
                AdapterBase adapterBase = ((AdapterBase) target);
                adapterBase.getClass();
                // The writer task is handed to the executor before the queue limit is raised; the
                // limit change and the direct runWriter call both happen while holding the
                // adapter's lock.
                adapterBase.executor.execute(adapterBase.writerTask);
                synchronized (adapterBase.lock) {
                    adapterBase.queueLimit = Integer.MAX_VALUE;
                    adapterBase.runWriter();
                }
                adapterBase.getClass();
                return;

            case 5:
                // Reassigns the label's current text to itself; the TextView comes from the second
                // element of the pair, and the first element is not used here.
                TextView labelView = (TextView) ((Pair) target).second;

                labelView.setText(labelView.getText());
                return;

            case 6:
                // Same text refresh as type 5, with the TextView passed directly as target.
                TextView textView = (TextView) target;
                textView.setText(textView.getText());
                return;

            case 7:
                ReconnectTimerTask reconnectTask = (ReconnectTimerTask) target;
                // skipReconnect is checked again after reconnect_attempt is emitted, because
                // listeners of that event run during emit and can set it.
                if (!((SocketManager) reconnectTask.manager).skipReconnect) {
                    SocketManager.logger.fine("attempting reconnect");
                    SocketManager socketManager = (SocketManager) reconnectTask.manager;
                    // The event carries the backoff's current attempt count.
                    socketManager.emit("reconnect_attempt", new Object[]{socketManager.backoff.attempts});
                    SocketManager socketManager2 = (SocketManager) reconnectTask.manager;
                    if (!socketManager2.skipReconnect) {
                        RoxLoadCompanion callback = new RoxLoadCompanion(this, 21);
                        socketManager2.getClass();
                        // The reconnect itself runs later on the event thread, with a callback
                        // built from this task.
                        EventThread.exec(new ManagerAction(0, socketManager2, callback));
                        return;
                    }
                    return;
                }
                return;

            case 8:
                EngineSocket engineSocket = ((EngineSocket) ((PendingTask) target).target);
                // Nothing is done if readyState is already 4; otherwise the socket closes with the
                // reason ping timeout.
                if (engineSocket.readyState == 4) {
                    return;
                }
                engineSocket.onClose("ping timeout", null);
                return;

            case 9:
                UpgradeProbe upgradeProbe = (UpgradeProbe) target;
                // The upgrade is dropped if the probe has already failed or the socket's
                // readyState is 4.
                if (((UpgradeContext) upgradeProbe.context).failed[0]) {
                    return;
                }
                EngineSocket engineSocket2 = ((UpgradeContext) upgradeProbe.context).socket;
                if (4 == engineSocket2.readyState) {
                    return;
                }
                EngineSocket.logger.fine("changing transport and sending upgrade packet");
                ((UpgradeContext) upgradeProbe.context).cleanup[0].run();
                UpgradeContext upgradeContext = (UpgradeContext) upgradeProbe.context;
                EngineSocket.setTransport(upgradeContext.socket, upgradeContext.transport[0]);
                Transport transport = ((UpgradeContext) upgradeProbe.context).transport[0];
                EnginePacket[] packets = {new EnginePacket(null, "upgrade")};
                transport.getClass();
                EventThread.exec(new PendingTask(22, transport, packets));
                Emitter emitter = ((UpgradeContext) upgradeProbe.context).socket;
                emitter.emit("upgrade", new Object[]{((UpgradeContext) upgradeProbe.context).transport[0]});
                ((UpgradeContext) upgradeProbe.context).transport[0] = null;
                EngineSocket engineSocket3 = ((UpgradeContext) upgradeProbe.context).socket;
                // upgrading is cleared before flush() is called, so the flush runs with the
                // upgrade already finished.
                engineSocket3.upgrading = false;
                engineSocket3.flush();
                return;

            case 10:
                ((Runnable) ((DeferredCall) target).callback).run();
                return;

            case 11:
                WebSocketClient webSocketClient = ((WebSocketClient) ((Pair) target).first);
                Logger logger = WebSocketClient.LOG;
                // readyState is set to 3 before close is emitted, so close listeners already see
                // the new state.
                webSocketClient.readyState = 3;
                webSocketClient.emit("close");
                return;

            case 12:
                WebSocketClient webSocketClient2 = ((WebSocketClient) ((ResultRunnable) target).result);
                // writable is set before drain is emitted, so drain listeners already see the
                // client as writable.
                webSocketClient2.writable = true;
                webSocketClient2.emit("drain");
                return;

            default:
                RevealView revealView = (RevealView) target;
                // Animates only when revealOnAttach is set and the view is attached; otherwise the
                // view is simply made visible.
                boolean attached = revealView.isAttachedToWindow();
                if (revealView.revealOnAttach && attached) {
                    revealView.setVisibility(0);
                    RevealEffect conceal = revealView.revealEffect;
                    Point center = ((ViewAnchor) revealView.anchor).center();
                    // lazyTimer is used as the animation duration in milliseconds for either kind
                    // of effect.
                    long duration = revealView.lazyTimer;
                    RevealEndAction endAction = new RevealEndAction(revealView);
                    switch (((DefaultRevealEffect) conceal).kind) {
                        case 0:
                            // Circular reveal centered on the anchor, with the radius growing from
                            // 0 to the longer side, e.g. a 300 by 500 view ends at radius 500.
                            Animator animator = ViewAnimationUtils.createCircularReveal(revealView, center.x, center.y, 0.0f, revealView.getWidth() > revealView.getHeight() ? revealView.getWidth() : revealView.getHeight());
                            animator.setDuration(duration).addListener(new AnimationEndListener(endAction, 0));
                            animator.start();
                            break;

                        default:
                            // Every other kind fades alpha from 0 to 1 over the same duration,
                            // with the end listener built with 2 instead of 0.
                            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(revealView, "alpha", new float[]{0.0f, 1.0f});
                            ofFloat.setDuration(duration).addListener(new AnimationEndListener(endAction, 2));
                            ofFloat.start();
                            break;
                    }
                    return;
                }
                revealView.setVisibility(0);
                ArrayList arrayList = revealView.initialValue;
                if (arrayList != null) {
                    Iterator it = arrayList.iterator();
                    if (it.hasNext()) {
                        FragmentEffectUtils.requireNullObject(it.next());
                        throw null;
                    }
                }
                return;
        }
    }
}
