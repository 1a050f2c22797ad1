// Stand-in for the img.ly editor SDK's data observer of a list adapter (not served by any registry).
package observer;

import androidx.recyclerview.widget.RecyclerView;

import ly.img.android.pesdk.ui.adapter.AdapterBase;

/**
 * Keeps an adapter's shown items in step with the changes it announces: every change marks its
 * item list for a rebuild from the source.
 */
public final class AdapterObserver extends RecyclerView.AdapterDataObserver {
  /**
   * Every callback writes the dirty flag of this adapter's itemList directly.
   */
  public final AdapterBase adapter;
  public final int kind;

  public AdapterObserver(AdapterBase adapter, int kind) {
    this.adapter = adapter;
    this.kind = kind;
  }

  @Override
  public void onChanged() {
    // Only a flag is set; nothing is rebuilt inside the callback.
    adapter.itemList.dirty = true;
  }

  @Override
  public void onItemRangeChanged(int positionStart, int itemCount) {
    // The range callbacks ignore their positions and counts, so even one item changed at position
    // 5 dirties the whole list.
    adapter.itemList.dirty = true;
  }

  @Override
  public void onItemRangeInserted(int positionStart, int itemCount) {
    adapter.itemList.dirty = true;
  }

  @Override
  public void onItemRangeRemoved(int positionStart, int itemCount) {
    adapter.itemList.dirty = true;
  }

  @Override
  public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
    // A move counts as a change like any other, not as a reorder.
    adapter.itemList.dirty = true;
  }
}
