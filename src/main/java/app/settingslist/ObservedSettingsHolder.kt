/*
 * Holds a weakly referenced object together with its state handler and initial state keys, and
 * schedules delayed panel updates. Each PanelActions key gets one S_2, driven by a g_2 that is
 * started on first use. The constructor passes the object to g.initCall.onEvent. Later calls look
 * up states, check init keys or queue updates.
 */
package app.settingslist

import callbacks.PanelActions
import events.EventSource
import java.lang.ref.WeakReference
import ly.img.android.pesdk.ui.adapter.UpdateThread as g_2
import ly.img.android.pesdk.utils.ExecutionHook as Q_2
import ly.img.android.pesdk.utils.UiUpdateScheduler as S_2
import references.WeakReferenceHolder

/**
 * Binds an observed object to its state handler and schedules delayed updates for it.
 */
class ObservedSettingsHolder(obj: Any, g: EventCallCollector, @JvmField val initStates: HashSet<String>, @JvmField val stateHandler: StateHandler) : EventSource, Q_2 {

    val objectRef = WeakReferenceHolder(WeakReference(obj))

    val instance: Any? get() = objectRef.reference.get()
    val synchronyCalls = g.synchronyCalls
    @JvmField
    val states = g.mainThreadCalls
    @JvmField
    val handlers = g.workerThreadCalls

    val pendingUpdates = HashMap<PanelActions, Any>()

    fun findState(clazz: Class<*>): StateHolder = stateHandler.getState(clazz as Class<StateHolder>)

    fun hasInitState(key: String) = initStates.contains(key)

    /**
     * A repeat call with the same panelActions reuses its scheduler and moves lastUpdateTime to
     * now plus delay. For example, a delay of 300 sets it 300 ms ahead.
     */
    fun delayUpdate(delay: Int, rawObject: Any, panelActions: PanelActions) {
        val uiUpdateScheduler = pendingUpdates.getOrPut(panelActions) {
            S_2().apply {
                stateSource = this@ObservedSettingsHolder
            }
        } as S_2
        uiUpdateScheduler.lastUpdateTime = System.currentTimeMillis() + delay
        uiUpdateScheduler.callbacks.addCallback(panelActions)
        // start the worker thread only once per scheduler
        if (uiUpdateScheduler.adapter == null) {
            uiUpdateScheduler.adapter = g_2(uiUpdateScheduler)
            uiUpdateScheduler.adapter!!.start()
        }
    }

    init {
        instance?.let { g.initCall.onEvent(this, it, false) }
    }
}
