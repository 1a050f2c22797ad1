// Stand-in for the img.ly editor SDK's event dispatcher of a state handler (not served by any registry).
package ly.img.android.pesdk.backend.model.state.manager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.settingslist.EventDispatchEntry;
import app.settingslist.SettingsList;
import callbacks.CallRegistry;

/**
 * Keeps one dispatch entry per event name and the events dispatched so far. The SDK's generated
 * call tables (i, by observed class) are not part of this build, so it starts empty.
 */
public final class ImglyEventDispatcher {
  /**
   * Within this class it is written only by the static initializer, once, when the class loads; b
   * never touches it.
   */
  public static final Map<Class, CallRegistry> i = new HashMap<>();

  /**
   * A concurrent key set, so names can be added from any thread without a lock; a name added twice
   * is kept once.
   */
  public final Set<String> c = ConcurrentHashMap.newKeySet();
  /**
   * Holds one entry per event name, shared by every caller of a.
   */
  private final ConcurrentHashMap<String, EventDispatchEntry> entries = new ConcurrentHashMap<>();

  /**
   * Called by each new settings list; the call tables need no loading here.
   */
  public static void b(SettingsList settingsList) {
  }

  /**
   * The dispatch entry of an event, made on first use.
   */
  public EventDispatchEntry a(String event) {
    // An existing entry is returned without allocating anything. A null event throws
    // NullPointerException here, because ConcurrentHashMap rejects null keys.
    EventDispatchEntry entry = entries.get(event);
    if (entry == null) {
      entry = new EventDispatchEntry(event);
      // putIfAbsent settles a race. If two threads miss at once, both build an entry, but only the
      // first one stored is kept and returned to both, so each name maps to exactly one entry.
      EventDispatchEntry previous = entries.putIfAbsent(event, entry);
      if (previous != null) {
        entry = previous;
      }
    }
    return entry;
  }

  static {
    // The editor activity's calls (its closing, saving and loading alerts), as the SDK's generated table has them.
    i.put(ly.img.android.pesdk.ui.activity.EditorActivity.class, new editor.base.EditorCallRegistry());
  }
}
