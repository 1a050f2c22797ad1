/*
 * Base for settings models that are bound, through a weak reference, to a settings store or state
 * handler. attachToState and attachToHolder bind the model: they check that the product type does
 * not change, set attached and call onAttached, and attachToHolder also registers the model with
 * the handler. dispatchEvent records an event on the handler's dispatcher, calls synchrony
 * listeners inline, schedules worker and main-thread flushes, consults the handler's listener
 * registry, and then notifies the locally held listeners. getOrCreateSettings resolves sibling
 * models through the bound object and falls back to a fresh instance.
 */
package app.settingslist;

import android.os.Parcel;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import authorization.ExportListener;
import authorization.Feature;
import app.gl.EglSetup;
import app.editor2.TextLayerRenderer;
import collections.EglContextList;
import callbacks.ActionListener;
import app.fragment.effects.FragmentEffectUtils;
import kotlin.jvm.internal.Intrinsics;
import parcels.ParcelSupport;
import registry.ListenerRegistry;

import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.backend.model.state.manager.StateObservable$StateUnboundedException;
import ly.img.android.pesdk.utils.ThreadUtils;

public abstract class StateHolder {
    /**
     * Starts as a reference to null. Because the reference is weak, the bound store can be
     * collected, after which getStateObject returns null.
     */
    public WeakReference<SettingsStore> stateRef;
    /**
     * Separates never-bound from bound-then-collected: getOrCreateSettings and isSettingEnabled
     * throw only when the reference is empty and attached is false.
     */
    public boolean attached;
    /**
     * Set only by attachToState.
     */
    public boolean initialized;
    public EglSetup listeners;
    /**
     * UNKNOWN until the first attach, then the product of the store or handler the model is bound
     * to.
     */
    public ExportListener configType;

    public StateHolder() {
        this.stateRef = new WeakReference<>(null);
        this.attached = false;
        this.initialized = false;
        this.listeners = new EglSetup();
        this.configType = ExportListener.UNKNOWN;
    }

    public boolean isDisabled() {
        return false;
    }

    public final ExportListener getConfigType() {
        ExportListener configType = this.configType;
        // When configType is still UNKNOWN, the product is read from the bound object, so that
        // object must be present.
        return configType != ExportListener.UNKNOWN ? configType : getStateObject().getProduct();
    }

    public void dispatchEvent(String event, boolean b) {
        StateHandler stateHandler;
        // Nothing is dispatched, not even to local listeners, when the model is disabled or not
        // bound to a StateHandler, including after the handler has been collected.
        if (this.isDisabled() || (stateHandler = this.getSettingsHolder()) == null) {
            return;
        }
        // A null event skips the dispatcher and registry steps and goes straight to the local
        // listeners.
        if (event != null) {
            ImglyEventDispatcher dispatcher = stateHandler.eventDispatcher;
            dispatcher.getClass();
            dispatcher.c.add(event);
            EventDispatchEntry entry = dispatcher.a(event);
            EglContextList list = entry.synchronyCalls;
            // Synchrony listeners run on the calling thread, before any flush is scheduled.
            if (list.beginIteration()) {
                int i = 0;
                try {
                    while (true) {
                        int index = i + 1;
                        ObservedSettingsHolder holder = (ObservedSettingsHolder) list.getOrNull(i);
                        if (holder == null) {
                            break;
                        }
                        i = index;
                        String eventName = entry.event;
                        Intrinsics.checkNotNullParameter(eventName, "event");
                        ActionListener listener = (ActionListener) holder.getSynchronyCalls().get(eventName);
                        if (listener == null) {
                            continue;
                        }
                        Object target = holder.getInstance();
                        if (target != null) {
                            listener.onEvent(holder, target, b);
                        }
                    }
                } finally {
                    list.endIteration();
                }
            }
            ThreadUtils.Companion companion = ThreadUtils.Companion;
            if (b) {
                // compareAndSet lets only the first event since the last flush schedule the worker
                // flush; later events find the flag true and rely on the flush already scheduled.
                if (entry.workerMainPending.compareAndSet(false, true)) {
                    companion.getClass();
                    // Posts the flush when called on the UI thread; otherwise runs it inline on this thread.
                    if (ThreadUtils.thisIsUiThread()) {
                        entry.mainWorkerFlush.enqueue();
                    } else {
                        entry.mainWorkerFlush.run();
                    }
                }
            } else if (entry.workerPending.compareAndSet(false, true)) {
                companion.getClass();
                if (ThreadUtils.thisIsUiThread()) {
                    entry.workerFlush.enqueue();
                } else {
                    entry.workerFlush.run();
                }
            }
            // The main-thread flush always goes through runOnMainThread, whatever the current
            // thread: mainFlush when b is true, syncFlush when it is false.
            if (b) {
                if (entry.mainThreadPending.compareAndSet(false, true)) {
                    companion.getClass();
                    ThreadUtils.runOnMainThread(entry.mainFlush);
                }
            } else if (entry.synchronyPending.compareAndSet(false, true)) {
                companion.getClass();
                ThreadUtils.runOnMainThread(entry.syncFlush);
            }
            ListenerRegistry registry = stateHandler.listenerRegistry;
            registry.getClass();
            // Registry callbacks are read under the read lock, which the finally block releases.
            ReentrantReadWriteLock.ReadLock lock = ((ReentrantReadWriteLock) registry.lock).readLock();
            lock.lock();
            try {
                // Callbacks stored under the null key are consulted for every event, then those
                // stored under this event's name.
                List globalCallbacks = (List) ((Map<String, List>) registry.callbacks).get(null);
                if (globalCallbacks != null) {
                    for (final Object next : (Iterable) globalCallbacks) {
                        FragmentEffectUtils.requireNullObject(next);
                        throw null;
                    }
                }
                List eventCallbacks = (List) ((Map<String, List>) registry.callbacks).get(event);
                if (eventCallbacks != null) {
                    for (final Object next : (Iterable) eventCallbacks) {
                        FragmentEffectUtils.requireNullObject(next);
                        throw null;
                    }
                }
            } finally {
                lock.unlock();
            }
        }
        Iterator iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            // Every local listener is cast to TextLayerRenderer, so only such renderers may be
            // added to listeners.
            TextLayerRenderer renderer = (TextLayerRenderer) (SettingsEventListener) iterator.next();
            renderer.getClass();
            Intrinsics.checkNotNullParameter(event, "event");
            // A locked renderer ignores every event.
            if (renderer.locked) {
                continue;
            }
            // Sprite-layer look and edit-mode events only refresh the renderer; config, revert and
            // bounding-box events re-lay out the text with false; any other event is ignored.
            switch (event) {
                case "TextLayerSettings.EDIT_MODE":
                case "TextLayerSettings.SpriteLayer.COLOR_FILTER":
                case "TextLayerSettings.SpriteLayer.POSITION":
                case "TextLayerSettings.SpriteLayer.PLACEMENT_INVALID":
                    renderer.refresh();
                    continue;

                case "TextLayerSettings.CONFIG":
                case "TextLayerSettings.STATE_REVERTED":
                case "TextLayerSettings.BOUNDING_BOX":
                    renderer.updateTextLayout(false);
                    continue;
                default:
                    break;
            }
        }
    }

    /**
     * Returns null when the model is unbound, bound to a plain store rather than a StateHandler,
     * or bound to a handler that has been collected.
     */
    public final StateHandler getSettingsHolder() {
        SettingsStore stateObject = this.getStateObject();
        return (stateObject instanceof StateHandler) ? ((StateHandler) stateObject) : null;
    }

    public final SettingsStore getStateObject() {
        return this.stateRef.get();
    }

    /**
     * Resolution order: a bound StateHandler supplies the model; otherwise a bound store supplies
     * Settings subclasses; otherwise a bound SettingsList creates it; otherwise a new unbound
     * instance is made by reflection. For example, a model whose store was collected after
     * attaching gets a fresh instance, while a never-attached one throws.
     */
    public final <T extends StateHolder> T getOrCreateSettings(Class<T> clazz) {
        final Object value = this.stateRef.get();
        if (value == null && !this.attached) {
            throw new StateObservable$StateUnboundedException();
        }
        if (value instanceof StateHandler) {
            return ((StateHandler) value).getStateModel(clazz);
        }
        if (value != null && Settings.class.isAssignableFrom(clazz)) {
            return (T) ((SettingsStore) value).getSettings(clazz);
        }
        if (value instanceof SettingsList) {
            return (T) ((SettingsList) value).getOrCreateSettings(clazz);
        }
        try {
            // Requires an accessible no-argument constructor; access and instantiation failures
            // are wrapped in RuntimeException.
            return clazz.newInstance();
        } catch (IllegalAccessException ex) {
            throw new RuntimeException(ex);
        } catch (InstantiationException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * The state model of the given class from the bound store, as getOrCreateSettings.
     */
    public final <T extends StateHolder> T getStateModel(Class<T> clazz) {
        return getOrCreateSettings(clazz);
    }

    public final boolean isSupported(Feature feature) {
        return this.getConfigType().supports(feature);
    }

    /**
     * Only a bound StateHandler can yield true, and only when the model found for the key is a
     * Settings with its feature enabled. A plain store or a collected reference gives false.
     */
    public final boolean isSettingEnabled(String key) {
        final Object value = this.stateRef.get();
        if (value == null && !this.attached) {
            throw new StateObservable$StateUnboundedException();
        }
        boolean isEnabled = false;
        if (value instanceof StateHandler) {
            final StateHolder settings = ((StateHandler) value).findStateModel(StateHolder.class, key);
            if (settings instanceof Settings) {
                isEnabled = ((Settings) settings).isFeatureEnabled();
            }
        }
        return isEnabled;
    }

    /**
     * configType is overwritten before the check. On a mismatch it already holds the new product
     * when the exception is thrown, and the reference is left unchanged.
     */
    public final void attachToState(final SettingsStore stateObject) {
        final ExportListener configType = this.configType;
        this.configType = stateObject.getProduct();
        if (configType != ExportListener.UNKNOWN) {
            if (this.configType != configType) {
                throw new IllegalArgumentException("Mixed Settings, found " + configType + " Settings in " + this.configType + " config");
            }
        }
        // initialized is set only on this path.
        this.initialized = true;
        this.stateRef = new WeakReference<>(stateObject);
        this.attached = true;
        this.onAttached();
    }

    /**
     * Uses the same product check as attachToState, but leaves initialized unchanged and, as its
     * last step, registers this model with the handler.
     */
    public void attachToHolder(final StateHandler stateHandler) {
        final ExportListener configType = this.configType;
        this.configType = stateHandler.product;
        if (configType != ExportListener.UNKNOWN) {
            if (this.configType != configType) {
                throw new IllegalArgumentException("Mixed Settings, found " + configType + " Settings in " + this.configType + " config");
            }
        }
        this.stateRef = new WeakReference<>(stateHandler);
        this.attached = true;
        this.onAttached();
        // Registration comes after onAttached, so the hook runs before the handler knows about
        // this model.
        stateHandler.register(this);
    }

    /**
     * Subclass hook, empty by default, run at the end of each attach step once the reference and
     * attached are set.
     */
    public void onAttached() {
    }

    /**
     * Writes the concrete class and then the config type; a reader must consume them in that
     * order.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        final Class<?> class1 = this.getClass();
        final ReentrantLock parcelLock = ParcelSupport.lock;
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeSerializable(class1);
        parcel.writeSerializable(this.configType);
    }

    /**
     * Leaves every field at its default of null or false, unlike the no-argument constructor, so
     * stateRef and listeners stay null until something sets them.
     */
    public StateHolder(int unused) {
    }
}
