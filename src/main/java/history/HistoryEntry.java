// Stand-in for the img.ly editor SDK's history level list (not served by any registry).
package history;

import android.os.Parcel;

import java.util.ArrayList;

import ly.img.android.pesdk.backend.model.state.HistoryState;

/**
 * The steps of one history level, oldest first; step 0 is the state the editor started with.
 */
public final class HistoryEntry extends ArrayList<HistoryStep> {
  public final HistoryState historyState;
  /**
   * The level id; HistoryStacks.append overwrites it, and a level read from a parcel keeps 0 until
   * then.
   */
  public int id;

  public HistoryEntry(HistoryState historyState, int id) {
    this.historyState = historyState;
    this.id = id;
    add(historyState.historyEntries);
  }

  public HistoryEntry(HistoryState historyState, Parcel parcel) {
    this.historyState = historyState;
    // Reads a count, then that many steps, mirroring write. Steps read here have no state handler
    // until attach, so their capture and restore do nothing.
    int size = parcel.readInt();
    for (int i = 0; i < size; i++) {
      add(new HistoryStep(historyState, parcel));
    }
  }

  public static void write(HistoryEntry entry, Parcel dest, int flags) {
    // The size goes first so the parcel constructor knows how many steps follow.
    dest.writeInt(entry.size());
    for (HistoryStep step : entry) {
      HistoryStep.write(step, dest, flags);
    }
  }

  /**
   * Appends a new, empty step bound to the history's state handler and returns it; the caller
   * fills in its snapshots.
   */
  public HistoryStep addEntry() {
    HistoryStep step = new HistoryStep(historyState);
    // Attached before returning so the caller's capture reaches the settings.
    HistoryStep.attach(step, historyState.getSettingsHolder());
    add(step);
    return step;
  }

  /**
   * Records the current settings of the given classes as a new step after the current one (steps
   * that could have been redone are dropped). Returns the index of the new step, or -1 when
   * nothing changed since the current step.
   */
  public int addStep(Class... classes) {
    HistoryStep step = new HistoryStep(historyState);
    HistoryStep.attach(step, historyState.getSettingsHolder());
    step.capture(classes);
    // The index of the step the history is at for this level.
    int current = historyState.getCurrentIndex(id);
    // A step equal to the current one is not recorded, and -1 tells the caller nothing was added.
    if (!isEmpty() && !step.differsFrom(get(current))) {
      return -1;
    }
    // Drops every step after the current one: with 5 steps and current 2, indices 3 and 4 go, the
    // new step lands at 3, and 3 is returned.
    while (size() > current + 1) {
      remove(size() - 1);
    }
    add(step);
    return size() - 1;
  }
}
