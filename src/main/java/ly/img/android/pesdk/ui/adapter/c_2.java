/*
 * Marks the adapter's item list dirty, then sends RecyclerView the single-item notification that
 * matches the kind of change at index.
 */
package ly.img.android.pesdk.ui.adapter;

/**
 * Tells the list on the main thread about a change of one entry of the source: kind 0 replaced,
 * 1 removed, 2 inserted.
 */
final class c_2 implements Runnable {
  private final AdapterBase adapter;
  private final int index;
  private final int kind;

  c_2(AdapterBase adapter, int index, int kind) {
    this.adapter = adapter;
    this.index = index;
    this.kind = kind;
  }

  @Override
  public void run() {
    // Set in every case, before the notification is chosen.
    adapter.itemList.dirty = true;
    switch (kind) {
      case 1:
        adapter.notifyItemRemoved(index);
        break;
      case 2:
        adapter.notifyItemInserted(index);
        break;
      // Any kind other than 1 or 2, including 0, is treated as a replacement.
      default:
        adapter.notifyItemChanged(index);
        break;
    }
  }
}
