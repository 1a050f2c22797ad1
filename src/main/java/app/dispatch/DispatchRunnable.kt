/*
 * Runs one of thirteen unrelated jobs, picked by the integer taskType, using four untyped slots
 * (owner, first, second, third) that each branch casts to the types it needs. Branches 0 to 11
 * cover closing a cascading submenu, toggling constraint proxy receivers, asking a measurement
 * service to bundle events or return trigger URIs, creating and processing an event, forwarding
 * stream close callbacks, releasing a pooled resource, and emitting a socket packet with an
 * optional ack. Every other value, including the 12 used by the secondary constructor, renders and
 * saves an edited image. Branch 2 builds another instance with type 5 and passes it to the
 * client's runOnService, so the two work as a pair.
 */
package app.dispatch

import rpc.CallStatus
import rpc.ValueSourceAlt

import rpcstream.CloseProgress
import rpcstream.ClosingStream
import rpcstream.ListenerWrapper
import rpcstream.PooledResource
import rpcstream.ResourceEntry
import rpcstream.ResourceRegistry
import rpcstream.StreamListenerBase

import measurement.AppMetadata
import measurement.EventDispatcher
import measurement.EventParcel
import measurement.EventProcessor
import measurement.MeasurementService
import measurement.MeasurementServiceClient

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.RemoteException
import android.view.MenuItem

import androidx.work.impl.background.systemalarm.ConstraintProxy
import androidx.work.impl.background.systemalarm.ConstraintProxyUpdateReceiver

import com.google.android.gms.internal.measurement.zzdi
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService

import popup.SubmenuHoverListener

import java.util.concurrent.atomic.AtomicReference

import app.settingslist.SettingsList
import app.settingslist.StateHandler
import app.fragment.effects.FragmentEffectUtils

import availability.PlayServicesAvailability
import checks.Checks
import logging.DebugLog
import packet.SocketPacket
import resources.ResourceArrays
import saving.SaveOperation
import saving.SaveStateCallback
import socket.AckCallback
import socket.EventSocket
import tasks.ServiceCallRunnable
import worklogging.WorkLogger
import workutils.ComponentStateHelper

import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.backend.operator.rox.RoxOperation
import ly.img.android.pesdk.backend.operator.rox.p_2
import ly.img.android.pesdk.utils.ThreadUtils

import org.json.JSONArray

import java.util.Arrays

/**
 * Runnable whose work is selected by [taskType]; [owner], [first], [second] and [third]
 * are the task's arguments.
 */
class DispatchRunnable(
    @JvmField val owner: Any?,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val taskType: Int
) : Runnable {

    /**
     * Puts the Context in second and the SaveOperation in owner, leaves third null and uses type
     * 12, so run() ends up in its else branch, which reads first as the EditorSaveState and casts
     * owner back to SaveOperation.
     */
    constructor(first: EditorSaveState, second: Context, owner: SaveOperation) : this(
        owner as Any,
        first,
        second,
        null,
        12
    )

    /**
     * Each branch casts the slots without checking them, so a slot holding the wrong type throws
     * ClassCastException, and a null in a slot cast to a non-null type throws
     * NullPointerException.
     */
    override fun run() {
        when (taskType) {
            0 -> {
                val info = first as SubmenuInfo?
                if (info != null) {
                    // The flag is true only while the previous submenu closes and is set back to
                    // false straight after, so it has no effect on later closes; if close throws,
                    // the flag stays true.
                    val listener = owner as SubmenuHoverListener
                    (listener.popup as CascadingPopup).shouldCloseImmediately = true
                    info.menu.close(false)
                    (listener.popup as CascadingPopup).shouldCloseImmediately = false
                }

                val fr = second as MenuItem

                // The item action runs only for an enabled item that has a submenu; for any other
                // item the branch stops after closing the previous submenu.
                if (fr.isEnabled && fr.hasSubMenu()) {
                    (third as MenuModel).performItemAction(
                        fr,
                        null,
                        4
                    )
                }
            }
            1 -> {
                // A pending result from goAsync keeps the broadcast alive past onReceive, so it
                // must be finished on every path, which is why finish sits in the finally block.
                val goAsync = third as BroadcastReceiver.PendingResult
                val context = second as Context
                val intent = first as Intent

                try {
                    // A missing extra reads as false, so an intent that lacks a key disables that
                    // proxy component instead of leaving it as it was.
                    val batteryNotLow = intent
                        .getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED",
                        false)
                    val batteryCharging = intent
                        .getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED",
                        false)
                    val storageNotLow = intent
                        .getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED",
                        false)
                    val networkState = intent
                        .getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED",
                        false)

                    // Only the log message is built here; for example, with only battery charging
                    // set to true it logs BatteryNotLowProxy (false), BatteryChargingProxy (true),
                    // StorageNotLowProxy (false), NetworkStateProxy (false).
                    val sb =
                        StringBuilder("Updating proxies: (BatteryNotLowProxy (").append(batteryNotLow)
                            .append("), ")
                    sb.append("BatteryChargingProxy (")
                    sb.append(batteryCharging)
                    sb.append("), ")
                    sb.append("StorageNotLowProxy (")
                    sb.append(storageNotLow)
                    sb.append("), ")
                    sb.append("NetworkStateProxy (")
                    sb.append(networkState)
                    sb.append("), ")
                    WorkLogger.get()
                        .debug(ConstraintProxyUpdateReceiver.TAG,
                        sb.toString())

                    // The four proxies are switched one after another, so an exception part way
                    // through leaves the earlier ones changed and the later ones as they were.
                    ComponentStateHelper.setComponentEnabled(
                        context,
                        ConstraintProxy.BatteryNotLowProxy::class.java,
                        batteryNotLow
                    )
                    ComponentStateHelper.setComponentEnabled(
                        context,
                        ConstraintProxy.BatteryChargingProxy::class.java,
                        batteryCharging
                    )
                    ComponentStateHelper.setComponentEnabled(
                        context,
                        ConstraintProxy.StorageNotLowProxy::class.java,
                        storageNotLow
                    )
                    ComponentStateHelper.setComponentEnabled(
                        context,
                        ConstraintProxy.NetworkStateProxy::class.java,
                        networkState
                    )
                } finally {
                    goAsync.finish()
                }
            }
            2 -> {
                val client = (owner as AppMeasurementDynamiteService).a.serviceClient()
                val zzdi = first as zzdi
                val event = second as EventParcel
                val string = third as String
                client.checkOnWorkerThread()
                client.checkInitialized()
                val utils = client.utils()
                // If the availability check returns anything other than 0, the branch stops early
                // and hands back an empty byte array, so the caller behind zzdi still receives a
                // reply.
                if (PlayServicesAvailability.instance.checkAvailability(
                        utils.context(),
                        12451000
                    ) != 0) {
                    client.logger().warning.log(
                        "Not bundling data. Service unavailable or out of date"
                    )
                    client.utils().returnBytes(
                        zzdi,
                        ByteArray(0)
                    )
                    return
                }
                // Slot order must match branch 5, which reads owner as the client, first as the
                // event, second as the string and third as zzdi.
                client.runOnService(
                    DispatchRunnable(
                        client,
                        event,
                        string,
                        zzdi,
                        5
                    )
                )
            }
            3 -> {

                val client = (owner as AppMeasurementDynamiteService).a.serviceClient()
                val zzdi = first as zzdi
                val string = second as String
                val string2 = third as String
                client.checkOnWorkerThread()
                client.checkInitialized()
                // The metadata is built here on the worker thread and then handed to the runnable,
                // which receives it together with both strings and zzdi.
                val metadata = client.createAppMetadata(false)
                client.runOnService(
                    ServiceCallRunnable(
                        client,
                        string,
                        string2,
                        metadata,
                        zzdi,
                        4
                    )
                )
            }
            4 -> {
                val atomicReference = first as AtomicReference<Any?>
                // The whole call runs while holding the reference's monitor, and the finally block
                // calls notify on that same monitor, so a thread waiting on the reference is woken
                // whether the URIs arrived, the service was missing or a RemoteException was
                // thrown.
                synchronized(atomicReference) {
                    try {
                        val client = owner as MeasurementServiceClient
                        val service: MeasurementService? = client.service
                        // With no connected service, the reference keeps whatever it held before
                        // and only an error is logged.
                        if (service == null) {
                            client.logger().error.log(
                                "Failed to get trigger URIs; not connected to service"
                            )
                        } else {
                            Checks.checkNotNull(second as AppMetadata)
                            atomicReference.set(
                                service.getTriggerUris(
                                    third as Bundle,
                                    second as AppMetadata
                                )
                            )
                            // onServiceCallCompleted is called only after the URIs have been
                            // stored, so a failed call does not reach it.
                            client.onServiceCallCompleted()
                        }
                    } catch (e: RemoteException) {
                        (owner as MeasurementServiceClient).logger().error.logWithValue(
                            "Failed to get trigger URIs; remote exception", e
                        )
                    } finally {
                        (atomicReference as Object).notify()
                    }
                }
            }
            5 -> {
                val zzdi = third
                val client = owner as MeasurementServiceClient
                // bytes stays null unless bundleEvent returns, so a missing service or a
                // RemoteException still leads to returnBytes, but with null.
                var bytes: ByteArray? = null

                try {
                    val service = client.service
                    if (service != null) {
                        bytes = service.bundleEvent(first as EventParcel, second as String)
                        client.onServiceCallCompleted()
                    } else {
                        client.logger().error.log(
                            "Discarding data. Failed to send event to service to bundle"
                        )
                    }
                } catch (e2: RemoteException) {
                    client.logger().error.logWithValue(
                        "Failed to send event to the service to bundle", e2
                    )
                } finally {
                    // Putting returnBytes in finally means zzdi gets exactly one reply from this
                    // branch, whatever the outcome.
                    client.utils().returnBytes(zzdi as zzdi, bytes)
                }
            }
            6 -> {
                val dispatcher = owner as EventDispatcher
                val factory = dispatcher.processor.parcelFactory()
                val target = first as String
                val str = second as String
                val bundle = third as Bundle

                // The event is created with origin "auto" and the current wall-clock time in
                // milliseconds, then passed to the processor with first as the target.
                val event = factory.createEventParcel(
                    str,
                    bundle,
                    "auto",
                    System.currentTimeMillis(),
                    false
                )

                val processor: EventProcessor = dispatcher.processor

                // checkNotNull runs before the parcel reaches processEvent.
                Checks.checkNotNull(event)
                processor.processEvent(event, target)
            }
            7 -> {
                val listener = owner as StreamListenerBase

                listener.handleClosed(
                    first as CallStatus,
                    second as CloseProgress,
                    third as ValueSourceAlt
                )
            }
            8 -> {
                val wrapper = owner as ListenerWrapper

                wrapper.delegate.closed(
                    first as CallStatus,
                    second as CloseProgress,
                    third as ValueSourceAlt
                )
            }
            9 -> {
                val stream = owner as ClosingStream

                // closedCalled is set before the listener runs, so the flag is already true while
                // closed is executing and stays true even if the listener throws.
                stream.closedCalled = true
                stream.listener.closed(
                    first as CallStatus,
                    second as CloseProgress,
                    third as ValueSourceAlt
                )
            }
            10 -> synchronized(owner as ResourceRegistry) {
                // The resource is released only when the entry's reference count is exactly 0; any
                // other count leaves it open and registered.
                if ((first as ResourceEntry).refCount == 0) {
                    try {
                        (second as PooledResource).close(third)
                    } finally {
                        // Removal is in finally, so the instance leaves the registry even when
                        // close throws.
                        owner.instances.remove(second as PooledResource)

                        // Once the last instance is gone, the cleanup executor is shut down and
                        // the field is cleared; with instances still left, the executor keeps
                        // running.
                        if (owner.instances.isEmpty()) {
                            owner.cleanupExecutor.shutdown()
                            owner.cleanupExecutor = null
                        }
                    }
                }
            }
            11 -> {
                // The event name always goes first in the array, followed by the optional
                // arguments in order; a null argument array gives a one-element array.
                val jSONArray = JSONArray()
                jSONArray.put(first as String)
                val arr = second as Array<Any?>?
                if (arr != null) {
                    for (obj in arr) {
                        jSONArray.put(obj)
                    }
                }

                val mc = SocketPacket(2, jSONArray)
                val rc = third as AckCallback?
                if (rc != null) {
                    EventSocket.logger.fine(
                        String.format(
                            "emitting packet with ack id %d",
                            (owner as EventSocket).nextAckId
                        )
                    )
                    val eventSocket = owner as EventSocket
                    // The callback is stored under the current id before the id is incremented;
                    // for example, with nextAckId at 3, acks gets key 3, the packet id becomes 3
                    // and nextAckId becomes 4.
                    eventSocket.acks.put(eventSocket.nextAckId, rc)
                    mc.id = (owner as EventSocket).nextAckId++
                }
                // Without a connection the packet waits in sendBuffer instead of being sent, and
                // its ack id is already reserved.
                if ((owner as EventSocket).connected) {
                    (owner as EventSocket).sendPacket(mc)
                } else {
                    (owner as EventSocket).sendBuffer.add(mc)
                }
            }
            else -> {
                // The state handler already attached to the save state is used when there is one;
                // otherwise a new StateHandler is built from the Context in second and the
                // settings list.
                var stateHandlerOfSession = (first as EditorSaveState).b()
                if (stateHandlerOfSession == null) {
                    val settingsList = first.c() as SettingsList
                    stateHandlerOfSession = StateHandler(
                        second as Context,
                        settingsList.product,
                        settingsList
                    )
                }

                val state = stateHandlerOfSession.getState(LoadState::class)
                state.q()

                val editorShowState = stateHandlerOfSession.getState(EditorShowState::class)
                editorShowState.s.set(0, 0, 1000, 1000)
                editorShowState.a("EditorShowState.CHANGE_SIZE", false)

                val fastRenderOperation = p_2(stateHandlerOfSession, true)

                // The class array is loaded from a resource id and copied before it is passed on,
                // so the renderer does not get the array that was loaded.
                val operations = ResourceArrays.recursiveClassArrayLoad(RoxOperation::class.java, 2130903057)

                fastRenderOperation.a(Arrays.copyOf(operations, operations.size), true)

                FragmentEffectUtils.checkResult(third)

                val progressState = stateHandlerOfSession.getState(ProgressState::class)
                // compareAndSet lets only the call that flips the flag from false to true emit
                // EXPORT_START, so a flag that is already set does not trigger a second start
                // event.
                if (progressState.i.compareAndSet(false, true)) {
                    progressState.a("ProgressState.EXPORT_START", false)
                }

                DebugLog.log("Renderer", "start rendering")

                // Keep rendering frames while the save state asks for more
                do {
                    // As a do-while, this renders at least one frame even when the save state asks
                    // for none, then repeats for as long as first.i stays true after each frame.
                    DebugLog.log("Renderer", "render frame")

                    fastRenderOperation.render(false)

                    DebugLog.log("Renderer", "after render frame")
                } while (first.i)

                DebugLog.log("Renderer", "render done")

                // The source URI comes from LoadSettings and the target from the save state, and
                // both are given to the callback.
                val uri = stateHandlerOfSession.getState(LoadSettings::class).u()

                val outputUri = first.j

                // The callback keeps the SaveOperation owner and the state handler used for
                // rendering, so it works with the same session state after the loop ends.
                val saveStateCallback = SaveStateCallback(
                    owner as SaveOperation,
                    stateHandlerOfSession,
                    uri,
                    outputUri,
                    1
                )

                ThreadUtils.d(saveStateCallback)
            }
        }
    }
}
