/*
 * Keeps history stacks of settings steps, keyed by an integer id, with a current index per id and
 * the base snapshots held in historyEntries. Parceling writes the base entries, then only the
 * stack and index stored at position 0, then the deduplicated step classes. The parcel constructor
 * reads them back in the same order and marks the state as restored. onAttached attaches every
 * step to the state holder.
 */
package ly.img.android.pesdk.backend.model.state;

import history.HistoryEntry;
import history.HistoryStacks;
import history.HistoryStep;

import app.settingslist.SettingsSnapshot;
import app.settingslist.StateHandler;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.Arrays;
import java.util.HashSet;

import ly.img.android.pesdk.backend.model.state.manager.ImglyPersistableState;

import common.ParcelCreator;

/**
 * Keeps the history stacks of the settings.
 *
 * @see HistoryEntry
 */
public class HistoryState extends ImglyPersistableState {
  public static final Parcelable.Creator<HistoryState> CREATOR = new ParcelCreator(17);
  public final HistoryStep historyEntries;
  public final SparseIntArray historyIndex = new SparseIntArray();
  public final HistoryStacks historyStacks = new HistoryStacks(this);
  public final SparseArray<Class[]> classesByIndex = new SparseArray<>();
  public Class[] historyClasses = null;
  public final boolean isRestored;

  public HistoryState() {
    historyEntries = new HistoryStep(this);
    isRestored = false;
    // Index 0 always starts with an empty class list, in both constructors.
    classesByIndex.append(0, new Class[0]);
  }

  public HistoryState(Parcel parcel) {
    super(parcel);

    historyEntries = new HistoryStep(this, parcel);
    isRestored = true;
    classesByIndex.append(0, new Class[0]);

    // The flag byte says whether a stack was written. It is restored under id 0.
    if (parcel.readByte() == 1) {
      int current = parcel.readInt();
      int id = 0;
      historyIndex.append(id, current);
      historyStacks.append(id, new HistoryEntry(this, parcel));
    }
    historyClasses = new Class[parcel.readInt()];
    for (int i = 0; i < historyClasses.length; i++) {
      historyClasses[i] = (Class) parcel.readSerializable();
    }
  }

  @Override
  public final void onAttached() {
    super.onAttached();
    StateHandler stateHolder = getSettingsHolder();
    if (stateHolder != null) {
      // Every step of every stack, then the base entries, is bound to the new holder.
      for (int i = 0; i < historyStacks.size(); i++) {
        for (Object step : historyStacks.get(i)) {
          HistoryStep.attach((HistoryStep) step, stateHolder);
        }
      }
      HistoryStep.attach(historyEntries, stateHolder);
    }
  }

  public final boolean canRedo(int id) {
    // With 3 steps and current index 1, redo is possible (2 > 1). At index 2 it is not.
    return (historyStacks.get(id).size() - 1) > getCurrentIndex(id);
  }

  public final boolean canUndo(int id) {
    return getCurrentIndex(id) > 0;
  }

  public final int getCurrentIndex(int id) {
    // Clamps the stored index into [0, size - 1]. An unknown id reads as 0, and a stored 5 on a
    // 3-step stack reads as 2.
    return Math.min(Math.max(historyIndex.get(id, 0), 0), historyStacks.get(id).size() - 1);
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    HistoryStep.write(historyEntries, dest, flags);

    // Only the first stored index and stack are written, matching the single entry the constructor
    // reads.
    if (historyIndex.size() != 0) {
      dest.writeByte((byte) 1);
      int id = 0;
      dest.writeInt(historyIndex.valueAt(id));
      HistoryEntry.write((HistoryEntry) historyStacks.valueAt(id), dest, flags);
    } else {
      dest.writeByte((byte) 0);
    }
    // A set removes classes shared between indices, so each class is written once.
    HashSet<Class> stepClasses = new HashSet<>();

    for (int i = 0; i < classesByIndex.size(); i++) {
      Class[] classesOfIndex = classesByIndex.valueAt(i);
      stepClasses.addAll(Arrays.asList(classesOfIndex));
    }
    dest.writeInt(stepClasses.size());
    for (Class clazz : stepClasses) {
      dest.writeSerializable(clazz);
    }
  }

  /**
   * Keeps the snapshot of a settings class as part of the state the history starts from.
   */
  public final void registerState(Class clazz, SettingsSnapshot state) {
    historyEntries.snapshots.put(clazz, state);
  }

  public final void addHistoryEntry(int id, Class... historyClasses) {
    int entryId = historyStacks.get(id).addStep(historyClasses);
    // A negative entry id means no step was added. The index and event are skipped.
    if (entryId >= 0) {
      historyIndex.append(id, entryId);
      dispatchEvent("HistoryState.HISTORY_CREATED", false);
    }
  }
}
