package md;

import java.util.List;

import kotlin.collections.EmptyList;

/**
 * Holds a list, and b is a shared instance over EmptyList.INSTANCE.
 */
public final class h_2 {
    public static final h_2 b = new h_2(EmptyList.INSTANCE);
    public final List a;

    public h_2(List list) {
        this.a = list;
    }
}
