/*
 * Builds an ArrayList once at class load, holding four fixed Integer constants in declaration
 * order, using Kotlin's arrayListOf; as a raw type it hands callers Object elements.
 */
package app.resources;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public abstract class ThemeIds {

    public static final ArrayList themeIds;

    static {
        Integer boxedInt = 2132018002;
        Integer boxedInt2 = 2132018003;
        Integer boxedInt3 = 2132018005;
        Integer boxedInt4 = 2132018006;

        Integer[] chunks = new Integer[] { boxedInt, boxedInt2, boxedInt3, boxedInt4 };
        themeIds = CollectionsKt.arrayListOf(chunks);
    }

}
