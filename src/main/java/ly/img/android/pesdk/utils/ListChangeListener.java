package ly.img.android.pesdk.utils;

import java.util.List;

/**
 * Receives fine-grained changes of a list, each call passing the list it concerns.
 */
public interface ListChangeListener {
    void onListChanged(List list);

    void onItemRangeAdded(int startIndex, int endIndex, List list);

    void onItemRangeRemoved(int startIndex, int endIndex, List list);

    void onItemAdded(int index, List list);

    void onItemRemoved(int index, List list);

    void onItemChanged(int index, List list);

    void onItemReplaced(int index, List list);

    void onItemRangeChanged(int startIndex, int endIndex, List list);
}
