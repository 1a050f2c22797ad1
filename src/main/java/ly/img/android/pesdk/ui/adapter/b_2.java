/*
 * Looks up the selected entry's position in the adapter's item list and, when it is found and a
 * recycler view is attached, scrolls the list there.
 */
package ly.img.android.pesdk.ui.adapter;

/**
 * Posted once every row of the list is attached: scrolls the list to the selected entry.
 */
final class b_2 implements Runnable {
  private final AdapterBase adapter;
  private final int kind;

  b_2(AdapterBase adapter, int kind) {
    this.adapter = adapter;
    this.kind = kind;
  }

  @Override
  public void run() {
    int position = adapter.itemList.indexOf(adapter.selectedItem);
    // indexOf gives -1 when nothing is selected or the selected entry has left the list, and then
    // nothing scrolls.
    if (position >= 0 && adapter.recyclerView != null) {
      adapter.recyclerView.scrollToPosition(position);
    }
  }
}
