package md;

import java.util.List;

import app.collections.w_2;

/**
 * Holds a list, and b is a shared instance over w_2.d.
 */
public final class h_2 {
    public static final h_2 b = new h_2(w_2.d);
    public final List a;

    public h_2(List list) {
        this.a = list;
    }
}
