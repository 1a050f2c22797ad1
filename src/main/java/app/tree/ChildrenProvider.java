/*
 * A neighbor function for a depth-first search over value parameters. The neighbors of each
 * parameter are the originals of the descriptors it overrides, kept in the same order.
 */
package app.tree;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.collections.CollectionsKt;
import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor;
import kotlin.reflect.jvm.internal.impl.utils.DFS;

public final class ChildrenProvider implements DFS.Neighbors {

    public static final ChildrenProvider INSTANCE = new ChildrenProvider();

    @Override
    public final Iterable getNeighbors(Object obj) {
        ValueParameterDescriptor source = (ValueParameterDescriptor) obj;
        int marker = TreeConstants.MARKER;
        Collection linked = source.getOverriddenDescriptors();
        // The list's capacity is preset from the size of the overridden collection.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(linked, 10));
        for (ValueParameterDescriptor child : (ArrayList<ValueParameterDescriptor>) linked) {
            // getOriginal() maps each overridden descriptor to its original, so the search walks
            // original descriptors and not substituted copies.
            arrayList.add(child.getOriginal());
        }
        return arrayList;
    }
}
