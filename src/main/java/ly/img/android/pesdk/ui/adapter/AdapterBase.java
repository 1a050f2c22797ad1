/*
 * Shows the ListItem entries of itemList in a RecyclerView and reacts to that list's change
 * callbacks. Replace, insert, remove and move callbacks are posted to the main thread as d_2 or
 * c_2 runnables. Binding works out a folder-aware flavor, builds a binder for the item and rebinds
 * only when the item changed or was marked dirty. It then records the holder in the registry.
 * Selection changes are sent as payload-only notifications, so only the active state is refreshed.
 * Created holders are kept as weak references and are released when the adapter leaves its
 * RecyclerView.
 */
package ly.img.android.pesdk.ui.adapter;

import observer.AdapterObserver;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import itemlist.ItemList;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import ly.img.android.pesdk.ui.panels.item.FolderItem;
import ly.img.android.pesdk.ui.panels.item.ItemStateHolder;
import ly.img.android.pesdk.ui.panels.item.ListItem;
import ly.img.android.pesdk.utils.ListChangeListener;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * A simple adapter to store a list of {@link ListItem}.
 * It keeps track of its view holders and their binders.
 */
public final class AdapterBase extends RecyclerView.Adapter implements ListChangeListener {
  /**
   * Maps holder ids to weak holder references and bind scopes; bindViewHolder looks up or assigns
   * ids while holding its lock.
   */
  public final ViewHolderRegistry registry = new ViewHolderRegistry(this);
  public final ItemList itemList = new ItemList(this);
  public AdapterHost itemHost;
  public AdapterItem selectedItem;
  /**
   * Incremented before use, so the first holder key is MIN_VALUE + 2; after
   * onDetachedFromRecyclerView resets it to MIN_VALUE, the next key is MIN_VALUE + 1.
   */
  public int holderCounter = Integer.MIN_VALUE + 1;
  /**
   * Weak references let holders be collected while their keys stay here until
   * onDetachedFromRecyclerView clears the array.
   */
  public final SparseArray<WeakReference<ItemViewHolder2>> holders = new SparseArray<>(40);
  public RecyclerView recyclerView;
  /**
   * Recomputed on attach; stays true only for a non-grid RecyclerView whose width is MATCH_PARENT,
   * and onViewAttachedToWindow clears it after its single post.
   */
  public boolean pendingScroll = true;

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // A null payload list always takes the full bind path.
    bindViewHolder((ItemViewHolder2) holder, position, null);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
    bindViewHolder((ItemViewHolder2) holder, position, payloads);
  }

  @Override
  public void onDataSetChanged(List list) {
    // Selection is cleared first so that no item is drawn as active after the reset.
    selectedItem = null;
    resetItemStates();
  }

  @Override
  public void onRangeReplaced(int startIndex, int itemCount, List list) {
    // The last argument picks the d_2 variant: 0 here, 1 in onRangeMoved.
    ThreadUtils.runOnMainThread(new d_2(this, startIndex, itemCount, 0));
  }

  @Override
  public void onRangeUpdated(int startIndex, int itemCount, List list) {

  }

  @Override
  public void onItemsInserted(int index, List list) {
    // The c_2 variant is 2 for inserts, 1 for removals and 0 for moves.
    ThreadUtils.runOnMainThread(new c_2(this, index, 2));
  }

  public void resetItemStates() {
    for (int i = 0; i < itemList.getItems().size(); i++) {
      ListItem item = (ListItem) itemList.getItems().get(i);
      if (item instanceof ItemStateHolder) {
        ItemStateHolder v = (ItemStateHolder) item;
        v.stateFlag = 1;
        v.pendingFlag = 1;
        v.flag = 0;
      }
    }
    notifyDataSetChanged();
  }

  public void updateItem(AdapterItem item) {
    ItemList list = itemList;
    if (list != null) {
      // The dirty flag makes bindViewHolder rebind even when this same item is already bound to
      // the holder.
      item.setDirtyFlag(true);
      notifyItemChanged(list.indexOf(item));
    }
  }

  public void bindViewHolder(final ItemViewHolder2 holder, int position, final List payloads) {
    ItemList list = itemList;
    // Payloads come from setSelectedItem, so only the active state is updated and the binder is
    // left alone.
    if (payloads != null && payloads.size() > 0) {
      holder.setActive(list.indexOf(selectedItem) == position);
    } else {
      // A position past the end of the list returns without touching the holder.
      AdapterItem item = list != null && list.getItems().size() > position ? (ListItem) list.getItems().get(position) : null;
      if (item == null) {
        return;
      }
      String flavor = "FLAVOR_OPTION_LIST";

      // Position relative to the expanded folders in front of the item
      int relativePosition = position;
      // Example: an expanded folder at 0 with 3 subitems. Position 2 gives posInFolder 2, which is
      // not above 3, so the item becomes a subitem. Position 5 gives 5 > 3, so relativePosition
      // drops to 2 and the flavor stays plain.
      for (int i = 0; i <= relativePosition; i++) {
        ListItem currentItem = (ListItem) list.getItems().get(i);
        if (currentItem instanceof FolderItem) {
          FolderItem folder = (FolderItem) currentItem;
          if (folder.expanded) {
            int subSize = folder.items.size();
            int posInFolder = relativePosition - i;
            if (subSize < posInFolder) {
              relativePosition -= subSize;
            } else if (posInFolder > 0) {

              relativePosition--;
              flavor = "FLAVOR_OPTION_LIST_FOLDER_SUBITEM";
            }
          }
        }
      }

      boolean isSelected = list.indexOf(selectedItem) == position;

      holder.flavor = flavor;
      // A binder is created and attached on every full bind, even when no data rebind follows.
      ItemViewHolder binder = holder.createBinder(item);
      binder.onAttached();
      holder.receiveTouches = binder.receiveTouches;


      // When the same clean item is bound again, only the active state below is applied.
      if (!item.equals(holder.boundItem) || item.isDirty()) {
        item.setDirtyFlag(false);
        holder.boundItem = item;

        binder.bindData(item);
        item.onBind(binder.itemView);

        // Register the holder reference and mark its id as active
        ViewHolderRegistry holderRegistry = holder.adapter.registry;
        Reference reference = holder.selfReference;
        ReentrantLock lock = holderRegistry.lock;
        // The lock covers only the id lookup and activeIds; the scope write and removal below run
        // after unlock.
        lock.lock();
        SparseArray references = holderRegistry.references;
        int indexOfValue = references.indexOfValue(reference);
        int id;
        // An unknown reference gets the next id, and a known one keeps its existing key.
        if (indexOfValue < 0) {
          id = holderRegistry.nextId;
          holderRegistry.nextId = id + 1;
          references.put(id, reference);
        } else {
          id = references.keyAt(indexOfValue);
        }
        holderRegistry.activeIds.add(id);
        lock.unlock();
        ItemViewHolder2 referencedHolder = (ItemViewHolder2) reference.get();
        if (referencedHolder != null) {
          holderRegistry.scopes.put(id, referencedHolder.bindScope);
        } else {
          // If the holder was already collected, its id is dropped instead of storing a scope.
          references.remove(id);
        }
        holderRegistry.update();
      }
      holder.setActive(isSelected);
    }
  }

  @Override
  public int getItemCount() {
    ItemList list = itemList;
    return list == null ? 0 : list.getItems().size();
  }

  @Override
  public long getItemId(int position) {
    return super.getItemId(position);
  }

  public void setItems(List items) {
    // Active ids are cleared and the generation advanced on every call; the list is only replaced
    // when a different list object is passed.
    registry.activeIds.clear();
    registry.generation.incrementAndGet();
    ItemList list = itemList;
    if (list.source != items) {
      list.dirty = true;
      list.replace(items);
      resetItemStates();
    }
  }

  @Override
  public void onItemsChanged(int index, List list) {
  }

  @Override
  public void onItemsRemoved(int index, List list) {
    ThreadUtils.runOnMainThread(new c_2(this, index, 1));
  }

  public void setSelectedItem(AdapterItem currentItem) {
    ItemList list = itemList;
    if (list != null) {
      // Both the old and new rows get a payload, so each rebinds only its active state; the old
      // index is read before selectedItem changes.
      notifyItemChanged(list.indexOf(selectedItem), new Object());
      selectedItem = currentItem;
      notifyItemChanged(list.indexOf(currentItem), new Object());
    }
  }

  @Override
  public void onItemsMoved(int index, List list) {
    ThreadUtils.runOnMainThread(new c_2(this, index, 0));
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    registerAdapterDataObserver(new AdapterObserver(this, 2));
    this.recyclerView = recyclerView;


    // -1 is MATCH_PARENT.
    pendingScroll = !(recyclerView.getLayoutManager() instanceof GridLayoutManager) && -1 == this.recyclerView
        .getLayoutParams().width;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    int i = holderCounter;
    // Example: at MAX_VALUE the counter adds 2 and wraps to MIN_VALUE + 1, so MIN_VALUE is
    // skipped.
    holderCounter = i + (i == Integer.MAX_VALUE ? 2 : 1);

    ItemViewHolder2 holder = new ItemViewHolder2(this, parent.getContext(), holderCounter);
    holders.put(holderCounter, new WeakReference<>(holder));
    return holder;
  }

  @Override
  public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
    super.onDetachedFromRecyclerView(recyclerView);
    // Binders of holders that are still reachable get onDetached; after that, all keys, references
    // and scopes are dropped.
    for (int i = 0; i < holders.size(); i++) {
      int idx = holders.keyAt(i);
      WeakReference<ItemViewHolder2> ref = holders.get(idx);
      ItemViewHolder2 holder = null;
      if (ref != null) {
        holder = ref.get();
      }
      if (holder != null) {
        Collection<ItemViewHolder> binders = holder.binders.values();
        for (ItemViewHolder binder : binders) {
          binder.onDetached();
        }
      }
    }
    holders.clear();
    registry.references.clear();
    registry.scopes.clear();
    holderCounter = Integer.MIN_VALUE;
  }

  @Override
  public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    ItemViewHolder2 viewHolder = (ItemViewHolder2) holder;
    // Once every item has a child view, b_2 is posted a single time.
    if (pendingScroll
        && null != recyclerView
        && recyclerView.getChildCount() == getItemCount()) {
      pendingScroll = false;
      recyclerView.post(new b_2(this, 0));
    }
    Collection<ItemViewHolder> binders = viewHolder.binders.values();
    for (ItemViewHolder binder : binders) {
      binder.onAttached();
    }
    super.onViewAttachedToWindow(viewHolder);
  }

  @Override
  public void onRangeMoved(int fromPosition, int toPosition, List from) {
    ThreadUtils.runOnMainThread(new d_2(this, fromPosition, toPosition, 1));
  }

}
