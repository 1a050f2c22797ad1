package app.tree;

import app.graph.NodeExpander;
import app.values.ValueSourceAlt;

import app.values.impl.ValueSourceImpl;

import java.util.ArrayList;
import java.util.Collection;

import app.collections.CollectionUtils;

public final class ChildrenProvider implements NodeExpander {

    public static final ChildrenProvider INSTANCE = new ChildrenProvider();

    @Override
    public final Iterable children(Object obj) {
        ValueSourceAlt source = (ValueSourceAlt) obj;
        int marker = TreeConstants.MARKER;
        Collection linked = ((ValueSourceImpl) source).getLinked();
        // Presized from the linked collection's size, falling back to 10.
        ArrayList arrayList = new ArrayList(CollectionUtils.sizeOrDefault(linked, 10));
        // The linked collection is cast to ArrayList, so any other collection type throws
        // ClassCastException. Children keep their order and are replaced by their originals.
        for (ValueSourceAlt child : (ArrayList<ValueSourceAlt>) linked) {
            arrayList.add(((ValueSourceImpl) child).getOriginal());
        }
        return arrayList;
    }
}
