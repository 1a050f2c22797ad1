// Stand-in for the img.ly editor SDK's shown-items list of a list adapter (not served by any registry).
package itemlist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ly.img.android.pesdk.ui.adapter.AdapterBase;
import ly.img.android.pesdk.ui.panels.item.FolderItem;
import ly.img.android.pesdk.utils.ListChangeListener;
import ly.img.android.pesdk.utils.LinkedArrayList;

/**
 * The entries an adapter shows: its source list with the entries of each expanded folder right
 * after the folder. Rebuilt from the source whenever it is marked dirty.
 */
public final class ItemList {
  public final AdapterBase adapter;
  public List source = Collections.emptyList();
  /**
   * Starts true so the first getItems builds the list.
   */
  public boolean dirty = true;
  /**
   * getItems returns this same list object each time and refills it in place, so a caller holding
   * it sees every rebuild.
   */
  private final List items = new ArrayList();

  public ItemList(AdapterBase adapter) {
    this.adapter = adapter;
  }

  /**
   * Shows the given list; a list that reports its changes reports them to the adapter from now on.
   */
  public void replace(List list) {
    // The adapter is detached from the old list first, so it stops hearing changes to a list no
    // longer shown.
    if (source instanceof LinkedArrayList) {
      ((LinkedArrayList) source).onDetached((ListChangeListener) adapter);
    }
    // A null list is shown as empty.
    source = list == null ? Collections.emptyList() : list;
    if (source instanceof LinkedArrayList) {
      ((LinkedArrayList) source).onAttached((ListChangeListener) adapter);
    }
    dirty = true;
  }

  public List getItems() {
    // Rebuilds only when dirty, so a change to the source or to a folder's expanded flag shows
    // only after dirty is set again.
    if (dirty) {
      dirty = false;
      items.clear();
      for (Object item : source) {
        items.add(item);
        // One level deep: a folder inside an expanded folder is added, but its own items are not.
        // Example: [A, F expanded with x and y, B] gives [A, F, x, y, B].
        if (item instanceof FolderItem && ((FolderItem) item).expanded) {
          items.addAll(((FolderItem) item).items);
        }
      }
    }
    return items;
  }

  public int indexOf(Object item) {
    // Null gives -1 without rebuilding; anything else is matched with equals against the rebuilt
    // list.
    return item == null ? -1 : getItems().indexOf(item);
  }

  public int positionOf(Object item) {
    // A position is the same as an index in the flattened list.
    return indexOf(item);
  }
}
