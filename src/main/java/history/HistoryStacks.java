// Stand-in for the img.ly editor SDK's history levels (not served by any registry).
package history;

import android.util.SparseArray;

import ly.img.android.pesdk.backend.model.state.HistoryState;

/**
 * The history level lists by level id; a level is created on first use.
 */
public final class HistoryStacks extends SparseArray<HistoryEntry> {
  public final HistoryState historyState;

  public HistoryStacks(HistoryState historyState) {
    this.historyState = historyState;
  }

  @Override
  public HistoryEntry get(int id) {
    // get never returns null: a missing id gets a new level stored under it, so a read can also
    // add an entry.
    HistoryEntry entry = super.get(id);
    if (entry == null) {
      entry = new HistoryEntry(historyState, id);
      super.put(id, entry);
    }
    return entry;
  }

  @Override
  public void append(int id, HistoryEntry entry) {
    // The entry takes the key it is stored under, so a level read from a parcel, whose id is still
    // 0, gets its real id.
    entry.id = id;
    super.append(id, entry);
  }
}
