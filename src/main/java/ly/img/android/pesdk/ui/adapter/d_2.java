/*
 * Marks the adapter's item list dirty and asks RecyclerView to rebind everything, whatever range
 * or kind was reported.
 */
package ly.img.android.pesdk.ui.adapter;

/**
 * Tells the list on the main thread that a range of the source changed (kind 0 replaced, 1 moved);
 * the whole list is rebound.
 */
final class d_2 implements Runnable {
  private final AdapterBase adapter;
  private final int start;
  private final int end;
  private final int kind;

  d_2(AdapterBase adapter, int start, int end, int kind) {
    this.adapter = adapter;
    this.start = start;
    this.end = end;
    this.kind = kind;
  }

  @Override
  public void run() {
    adapter.itemList.dirty = true;
    // A full data-set change covers any range and both kinds alike.
    adapter.notifyDataSetChanged();
  }
}
