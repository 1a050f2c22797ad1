/*
 * Resolves names from two tables. getString reads the string table directly, while
 * getQualifiedClassName and isLocalClassName both walk the qualified-name table through d. Method
 * d climbs parent links from the given index, collecting package parts and class parts in separate
 * lists and flagging a local kind. getQualifiedClassName then joins the package parts with slashes
 * and the class parts with dots.
 */
package md;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedList;
import java.util.List;

import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.QualifiedNameTable;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.StringTable;
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolver;

public final class g_2 implements NameResolver {
    public final StringTable a;
    public final QualifiedNameTable b;

    public g_2(StringTable strings, QualifiedNameTable qualifiedNames) {
        this.a = strings;
        this.b = qualifiedNames;
    }

    @Override // NameResolver
    public final String getQualifiedClassName(int index) {
        Triple resolved = d(index);
        List packages = (List) resolved.getFirst();
        String joinToString = CollectionsKt.joinToString((Iterable) ((List) resolved.getSecond()), ".", "", "", -1, "...", null);
        // For example, packages [kotlin, collections] and names [Map, Entry] give
        // kotlin/collections/Map.Entry. With no package parts, the slash prefix is left off.
        return packages.isEmpty() ? joinToString : CollectionsKt.joinToString((Iterable) packages, "/", "", "", -1, "...", null) + "/" + joinToString;
    }

    @Override // NameResolver
    public final String getString(int index) {
        String value = this.a.getString(index);
        // A null from the table throws here instead of being returned.
        Intrinsics.checkNotNullExpressionValue(value, "getString(...)");
        return value;
    }

    @Override // NameResolver
    public final boolean isLocalClassName(int index) {
        return ((Boolean) d(index).getThird()).booleanValue();
    }

    /**
     * Follows the parent index until it reaches -1, prepending each part so the outermost one
     * comes first.
     */
    public final Triple d(int index) {
        LinkedList packages = new LinkedList();
        LinkedList names = new LinkedList();
        boolean isLocal = false;
        while (index != -1) {
            QualifiedNameTable.QualifiedName qualifiedName = this.b.getQualifiedName(index);
            String name = this.a.getString(qualifiedName.getShortName());
            QualifiedNameTable.QualifiedName.Kind kind = qualifiedName.getKind();
            Intrinsics.checkNotNull(kind);
            // Kind ordinals 0 and 2 add to the class-name list, and ordinal 1 adds to the package
            // list. A part of ordinal 2 anywhere in the chain marks the whole result local.
            switch (kind.ordinal()) {
                case 0:
                    names.addFirst(name);
                    break;
                case 1:
                    packages.addFirst(name);
                    break;
                case 2:
                    names.addFirst(name);
                    isLocal = true;
                    break;
            }
            index = qualifiedName.getParentQualifiedName();
        }
        return new Triple(packages, names, isLocal);
    }
}
