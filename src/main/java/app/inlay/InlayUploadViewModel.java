/*
 * Holds the upload screen's state: separate LiveData lists of image and wall InlayCells, a status
 * LiveData for each, and pendingIndex, the slot that the next result targets. The two static
 * publish methods turn a list of path strings into cells marked DONE and indexed by position,
 * replacing the whole list. They call setValue, so they must run on the main thread.
 */
package app.inlay;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import app.partners.InlayUrlSource;
import app.partners.PartnerImageRepository;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

public final class InlayUploadViewModel extends ViewModel {
    public final MutableLiveData<List<InlayCell>> imageInlays;
    public final MutableLiveData<Integer> imageStatus;
    public final MutableLiveData<List<InlayCell>> wallInlays;
    public final MutableLiveData<Integer> wallStatus;
    /**
     * events is handed to the repository on the next line, so both fields share the same
     * InlayUrlSource instance.
     */
    public final InlayUrlSource events = new InlayUrlSource();
    public final PartnerImageRepository eventSource = new PartnerImageRepository(events);
    /**
     * null means no slot is pending. InlayTypeDialogListener sets it, and it is cleared once a
     * picker result or a dialog-launched coroutine consumes it.
     */
    public Integer pendingIndex;

    public InlayUploadViewModel() {
        EmptyList empty = EmptyList.INSTANCE;
        // Both lists start as an empty list rather than null; the status values start as null.
        this.imageInlays = new MutableLiveData(empty);
        this.imageStatus = new MutableLiveData<>();
        this.wallInlays = new MutableLiveData(empty);
        this.wallStatus = new MutableLiveData<>();
    }

    public static final void publishImageInlays(InlayUploadViewModel inlayUploadViewModel, List list) {
        MutableLiveData e2 = inlayUploadViewModel.imageInlays;
        Iterable iterable = list;
        // collectionSizeOrDefault presizes the ArrayList to the input size, or to 10 when the
        // input is not a Collection.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        int i = 0;
        for (Object next : iterable) {
            int i2 = i + 1;
            // Guards against the index wrapping negative past Integer.MAX_VALUE;
            // throwIndexOverflow throws, so the throw null is never reached.
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            // Each element must be a String, or a ClassCastException follows. For example,
            // ["a","b"] becomes the cells (DONE,0,"a") and (DONE,1,"b").
            arrayList.add(new InlayCell(InlayItemState.DONE, i, (String) next));
            i = i2;
        }
        e2.setValue(arrayList);
    }

    public static final void publishWallInlays(InlayUploadViewModel inlayUploadViewModel, List list) {
        // Same mapping as publishImageInlays, written to wallInlays instead.
        MutableLiveData e2 = inlayUploadViewModel.wallInlays;
        Iterable iterable = list;
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        int i = 0;
        for (Object next : iterable) {
            int i2 = i + 1;
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            arrayList.add(new InlayCell(InlayItemState.DONE, i, (String) next));
            i = i2;
        }
        e2.setValue(arrayList);
    }
}
