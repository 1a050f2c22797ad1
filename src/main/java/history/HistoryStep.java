// Stand-in for the img.ly editor SDK's history save state (not served by any registry).
package history;

import android.os.Parcel;

import java.util.HashMap;
import java.util.Map;

import app.settingslist.SettingsSnapshot;
import app.settingslist.StateHandler;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.manager.Settings;

/**
 * One point of the editing history: a snapshot of each settings class it covers.
 */
public final class HistoryStep {
  public final HistoryState historyState;
  /**
   * Keyed by settings class, so capturing a class again replaces its earlier snapshot.
   */
  public final HashMap<Class, SettingsSnapshot> snapshots = new HashMap<>();
  /**
   * Null until attach; while null, capture and restore return without doing anything.
   */
  public StateHandler stateHandler;

  public HistoryStep(HistoryState historyState) {
    this.historyState = historyState;
  }

  public HistoryStep(HistoryState historyState, Parcel parcel) {
    this.historyState = historyState;
    // Reads a count, then a Class and its snapshot for each entry, the same order write uses.
    int size = parcel.readInt();
    for (int i = 0; i < size; i++) {
      Class clazz = (Class) parcel.readSerializable();
      snapshots.put(clazz, new SettingsSnapshot(parcel));
    }
  }

  public static void write(HistoryStep step, Parcel dest, int flags) {
    dest.writeInt(step.snapshots.size());
    // HashMap order is not fixed, but the reader stores each snapshot by its class, so the order
    // written does not matter.
    for (Map.Entry<Class, SettingsSnapshot> entry : step.snapshots.entrySet()) {
      dest.writeSerializable(entry.getKey());
      entry.getValue().writeToParcel(dest, flags);
    }
  }

  /**
   * Binds a step (new or read from a parcel) to the state handler whose settings it covers.
   */
  public static void attach(HistoryStep step, StateHandler stateHandler) {
    step.stateHandler = stateHandler;
  }

  /**
   * Takes a snapshot of the settings of each given class from the bound state handler; classes
   * that are not revertible are left out.
   */
  public void capture(Class[] classes) {
    if (stateHandler == null) {
      return;
    }
    for (Class clazz : classes) {
      Settings settings = stateHandler.getSettings(clazz);
      // A null memento means the class cannot be reverted; skipping it keeps nulls out of the map.
      SettingsSnapshot snapshot = settings.createMemento();
      if (snapshot != null) {
        snapshots.put(clazz, snapshot);
      }
    }
  }

  /**
   * Puts the settings of each class of this step back to its snapshot.
   */
  public void restore() {
    if (stateHandler == null) {
      return;
    }
    for (Map.Entry<Class, SettingsSnapshot> entry : snapshots.entrySet()) {
      // Each snapshot is reverted into the state handler the step is attached to now, found by the
      // same getSettings lookup capture uses.
      stateHandler.getSettings(entry.getKey()).revert(entry.getValue());
    }
  }

  /**
   * True when some class of this step has a snapshot that differs from the other step's.
   */
  public boolean differsFrom(HistoryStep other) {
    for (Map.Entry<Class, SettingsSnapshot> entry : snapshots.entrySet()) {
      // Only this step's classes are compared: a class only other has is ignored, and when other
      // lacks one of them, null is passed to the snapshot's differsFrom.
      if (entry.getValue().differsFrom(other.snapshots.get(entry.getKey()))) {
        return true;
      }
    }
    // A step with no snapshots never differs, so addStep treats it as unchanged.
    return false;
  }
}
