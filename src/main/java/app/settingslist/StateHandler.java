// Stand-in for the img.ly editor SDK's StateHandler (not served by any registry).
package app.settingslist;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import authorization.ExportListener;
import editor.base.StateHandlerProvider;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;
import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler$StateHandlerNotFoundException;
import registry.ListenerRegistry;

/**
 * The editor's state: the settings of its settings list plus the state models created on demand,
 * each attached to this handler, and the event dispatcher they report to.
 */
public class StateHandler implements SettingsStore {
  /**
   * writeToParcel writes only the settings list, so state models, attached panels and listener
   * registrations are not carried in a parcel.
   */
  public static final Parcelable.Creator<StateHandler> CREATOR = new ParcelableCreatorFactory(0);

  public final Context context;
  public final ExportListener product;
  public final SettingsList settingsList;
  /**
   * Receives the holders that registerListener builds, filed per event name under synchrony,
   * main-thread and worker-thread lists.
   */
  public final ImglyEventDispatcher eventDispatcher = new ImglyEventDispatcher();
  public final ListenerRegistry listenerRegistry = new ListenerRegistry();
  /**
   * Keyed by the requested class. Only non-Settings models land here, because Settings objects
   * come from settingsList.
   */
  private final HashMap<Class, StateHolder> stateModels = new HashMap<>();
  /**
   * The state models attached to this handler; released and cleared with the handler.
   */
  public final CopyOnWriteArrayList<StateHolder> holders = new CopyOnWriteArrayList<>();
  /**
   * Kept duplicate-free by attachPanel's contains check, and copy-on-write so it can be iterated
   * while panels come and go.
   */
  private final CopyOnWriteArrayList<Object> attachedPanels = new CopyOnWriteArrayList<>();
  /**
   * Maps each registered object to its holder. An object's presence here makes a second
   * registerListener call a no-op, and lookups use the object's equals and hashCode.
   */
  private final HashMap<Object, ObservedSettingsHolder> layerHolders = new HashMap<>();
  /**
   * The users of this handler; the last one to let go releases it.
   */
  public final AtomicInteger referenceCount = new AtomicInteger(1);
  /**
   * volatile, so a write on one thread is seen by other threads without locking.
   */
  public volatile boolean isReleased = false;
  /**
   * The id the export service finds this handler by; null while none is given.
   */
  public Integer handlerId = null;

  /**
   * A handler over a new, empty settings list (used where no editor exists, as in a layout preview).
   */
  public StateHandler(Context context) {
    this(context, new SettingsList());
  }

  public StateHandler(Context context, SettingsList settingsList) {
    this(context, settingsList.product, settingsList);
  }

  public StateHandler(Context context, ExportListener product, SettingsList settingsList) {
    this.context = context;
    this.product = product;
    this.settingsList = settingsList;
  }

  /**
   * The handler of the editor activity the context belongs to.
   */
  public static StateHandler fromContext(Context context) throws StateHandler$StateHandlerNotFoundException {
    // Unlike findInViewContext, this turns a missing handler into an exception rather than null.
    StateHandler stateHandler = findInViewContext(context);
    if (stateHandler == null) {
      throw new StateHandler$StateHandlerNotFoundException();
    }
    return stateHandler;
  }

  /**
   * The handler of the editor activity the context belongs to (the form the editor's views use).
   */
  public static StateHandler findInContext(Context context) throws StateHandler$StateHandlerNotFoundException {
    return fromContext(context);
  }

  /**
   * Walks the context wrappers up to a StateHandlerProvider; null if there is none.
   */
  public static StateHandler findInViewContext(Context context) {
    // Example: a ContextThemeWrapper around the editor activity fails the check, its base context
    // is the activity, and that provider's handler is returned. A null context, or reaching one
    // that is neither a provider nor a ContextWrapper, gives null.
    while (context != null) {
      if (context instanceof StateHandlerProvider) {
        return ((StateHandlerProvider) context).getStateHandler();
      }
      context = context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
    }
    return null;
  }

  /**
   * The class instantiated for a requested settings class in the given product.
   */
  public static Class resolveStateClass(ExportListener product, Class clazz) {
    // Returns the requested class unchanged; product is not consulted.
    return clazz;
  }

  /**
   * The key under which a settings class is kept.
   */
  public static Class resolveSettingsKey(Class clazz) {
    return clazz;
  }

  public final SettingsList getSettingsList() {
    return settingsList;
  }

  @Override
  public final ExportListener getProduct() {
    return product;
  }

  /**
   * Settings come from the settings list; other state models are made once per handler.
   */
  public final synchronized <T extends StateHolder> T getStateModel(Class<T> clazz) {
    // Settings subclasses never enter stateModels; settingsList owns them and makes or returns
    // them.
    if (Settings.class.isAssignableFrom(clazz)) {
      StateHolder settings = settingsList.getOrCreateSettings(clazz);
      // A settings object attached to another handler, or to none, is re-attached here. One
      // already attached to this handler is left as it is.
      if (settings.getSettingsHolder() != this) {
        settings.attachToHolder(this);
      }
      return (T) settings;
    }
    StateHolder model = stateModels.get(clazz);
    if (model == null) {
      try {
        // Needs an accessible no-arg constructor. Any reflective failure becomes a
        // RuntimeException naming the class, so a missing constructor fails at the first request,
        // not earlier.
        model = clazz.newInstance();
      } catch (ReflectiveOperationException e) {
        throw new RuntimeException("StateClass: \"" + clazz + "\" has no default constructor", e);
      }
      // Stored before attachToHolder because the method is synchronized and Java monitors are
      // reentrant. If attaching asks for the same class again on this thread, it gets this
      // instance rather than creating a second.
      stateModels.put(clazz, model);
      model.attachToHolder(this);
    }
    return (T) model;
  }

  /**
   * This and the other one-line accessors all go through getStateModel, so every form shares one
   * lock and one instance per class.
   */
  public final <T extends StateHolder> T getState(Class<T> clazz) {
    return getStateModel(clazz);
  }

  public final <T extends StateHolder> T getSettingsModel(Class<T> clazz) {
    return getStateModel(clazz);
  }

  @Override
  public final Settings getSettings(Class clazz) {
    // A class that is not a Settings subclass still gets a state model, which then fails this cast
    // with ClassCastException.
    return (Settings) getStateModel(clazz);
  }

  @Override
  public final <T extends StateHolder> T getState(KClass<T> kClass) {
    // Converts the Kotlin class to its Java class, so Kotlin and Java callers get the same
    // instances.
    return getStateModel(JvmClassMappingKt.getJavaClass(kClass));
  }

  /**
   * The state model of the given class, created if needed; the form the generated event calls use.
   */
  public final <T extends StateHolder> T findState(Class<T> clazz) {
    return getStateModel(clazz);
  }

  /**
   * Kotlin's index form of {@link #getState(Class)}.
   */
  public final <T extends StateHolder> T get(Class<T> clazz) {
    return getStateModel(clazz);
  }

  /**
   * The settings model of the given class, created if needed.
   */
  public final <T extends StateHolder> T findSettings(Class<T> clazz) {
    return getStateModel(clazz);
  }

  /**
   * Keeps a panel that is shown in the editor, until {@link #detachPanel(Object)}.
   */
  public final void attachPanel(Object panel) {
    // contains uses equals, so a panel equal to one already held is not added again.
    if (!attachedPanels.contains(panel)) {
      attachedPanels.add(panel);
    }
  }

  public final void detachPanel(Object panel) {
    attachedPanels.remove(panel);
  }

  /**
   * The state model of the class whose simple name is the given key, if it is of the given type.
   */
  public final <T extends StateHolder> T findStateModel(Class<T> type, String key) {
    // Searches holders, which only register fills, not stateModels. The first match in
    // registration order wins, so when two classes share a simple name, the one registered first
    // is returned.
    for (StateHolder holder : holders) {
      if (holder.getClass().getSimpleName().equals(key) && type.isInstance(holder)) {
        return (T) holder;
      }
    }
    return null;
  }

  /**
   * The settings of the class with the given name, created if needed; null when the app has no such class of that
   * type (an SDK module it does not ship, such as the focus, overlay, brush or frame layers).
   */
  public final <T extends StateHolder> T getSettingsByClassName(Class<T> type, String className) {
    try {
      // Class.forName also initializes the class it loads. A class outside the requested type
      // gives null, just as a missing one does, while a found class can still throw from
      // getStateModel if it cannot be instantiated.
      Class<?> settingsClass = Class.forName(className);
      return type.isAssignableFrom(settingsClass) ? getStateModel(settingsClass.asSubclass(type)) : null;
    } catch (ClassNotFoundException e) {
      return null;
    }
  }

  /**
   * Registers the event callbacks of an attached layer with the event dispatcher, once per layer.
   */
  public final void addLayer(Object layer) {
    registerListener(layer);
  }

  /**
   * Unregisters the event callbacks that {@link #addLayer(Object)} registered for the layer.
   */
  public final void removeLayer(Object layer) {
    unregisterListener(layer);
  }

  /**
   * Registers the event callbacks of an object (a layer, an operation, a view, the activity) with
   * the event dispatcher, once per object.
   */
  public final synchronized void registerListener(Object layer) {
    // An object registered twice keeps its first holder, so one unregisterListener call removes it
    // fully.
    if (layerHolders.containsKey(layer)) {
      return;
    }
    EventCallCollector calls = new EventCallCollector(layer.getClass());
    ObservedSettingsHolder holder = new ObservedSettingsHolder(layer, calls, new HashSet<String>(), this);
    layerHolders.put(layer, holder);
    // The same holder goes into each event's list for its call kind. For example, a layer with two
    // synchrony events and one main-thread event ends up in three lists.
    for (Object event : calls.synchronyCalls.keySet()) {
      eventDispatcher.a((String) event).synchronyCalls.add(holder);
    }
    for (Object event : calls.mainThreadCalls.keySet()) {
      eventDispatcher.a((String) event).mainThreadCalls.add(holder);
    }
    for (Object event : calls.workerThreadCalls.keySet()) {
      eventDispatcher.a((String) event).workerThreadCalls.add(holder);
    }
  }

  /**
   * Unregisters the event callbacks that {@link #registerListener(Object)} registered.
   */
  public final synchronized void unregisterListener(Object layer) {
    // The holder is removed first, so a second call finds null and returns; unregistering twice
    // does no harm.
    ObservedSettingsHolder holder = layerHolders.remove(layer);
    if (holder == null) {
      return;
    }
    for (Object event : holder.getSynchronyCalls().keySet()) {
      eventDispatcher.a((String) event).synchronyCalls.remove(holder);
    }
    for (Object event : holder.states.keySet()) {
      eventDispatcher.a((String) event).mainThreadCalls.remove(holder);
    }
    for (Object event : holder.handlers.keySet()) {
      eventDispatcher.a((String) event).workerThreadCalls.remove(holder);
    }
  }

  public final void register(StateHolder holder) {
    if (!holders.contains(holder)) {
      holders.add(holder);
    }
  }

  /**
   * A list of the editor's current settings, for the editor's result.
   */
  public final SettingsList createSnapshot() {
    // The map is copied but its settings objects are shared. Later edits to a setting show in the
    // snapshot, while settings added to settingsList later do not.
    return new SettingsList(product, new HashMap<>(settingsList.settingsMap));
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    // Writes only the settings list and passes the same flags on.
    dest.writeParcelable(settingsList, flags);
  }

  /**
   * The state model of the class, made and attached on first use (EditorStateProvider).
   */
  public final <T extends StateHolder> T getOrCreateSettings(Class<T> clazz) {
    return getStateModel(clazz);
  }
}
