/*
 * Exposes two single-element integer lists, iconIds and titleIds, each filled once in its own
 * static initializer from a fixed constant with Kotlin's listOf.
 */
package app.resources;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class ResourceIds {

    public static final List<Integer> iconIds;

    static {
        int count = 2131230851;
        List<Integer> list = CollectionsKt.listOf(count);
        iconIds = list;
    }

    public static final List<Integer> titleIds;

    static {
        int count = 2132017187;
        List<Integer> list = CollectionsKt.listOf(count);
        titleIds = list;
    }
}
