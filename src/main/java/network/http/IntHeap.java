package network.http;

import L.t_2;

import Y7.i_2;

import java.util.ArrayList;
import java.util.List;

import kd.P_2;
import kd.Q_2;
import kd.X_2;

import kotlin.reflect.jvm.internal.impl.protobuf.UninitializedMessageException;

import app.collections.r_2;
import app.collections.u_2;

/**
 * List-backed max-heap of ints; the list can also hold the types read from a type table.
 */
public final class IntHeap {
    /**
     * The element type depends on use: the X_2 constructor fills Q_2 entries read through get(),
     * while push and pop store Integers.
     */
    public List values;

    
    /**
     * If the low bit of x509Extensions.e is set, entries from index x509Extensions.g onward are
     * rebuilt through the Q_2 builder, and earlier ones are kept. For example, g = 2 over four
     * types rebuilds the last two.
     */
    public IntHeap(X_2 x509Extensions) {
        List types = x509Extensions.f;
        int flags = x509Extensions.e;
        if ((flags & 1) == 1) {
            int length = x509Extensions.g;
            i_2.i(types, "getTypeList(...)");
            Iterable items = (Iterable) types;
            List cleaned = new ArrayList<>(r_2.F0(items, 10));
            int index = 0;
            for (Object item : items) {
                int i = index + 1;
                // index turns negative only after int overflow, and that case is rejected.
                if (index < 0) {
                    uc.i_2.z0();
                    throw null;
                }
                Q_2 candidate = (Q_2) item;
                if (index >= length) {
                    candidate.getClass();
                    P_2 builder = Q_2.q(candidate);
                    builder.g |= 2;
                    builder.i = true;
                    candidate = builder.e();
                    // A rebuilt entry that is not fully initialized aborts construction.
                    if (!candidate.isInitialized()) {
                        throw new UninitializedMessageException();
                    }
                }
                cleaned.add(candidate);
                index = i;
            }
            types = cleaned;
        }
        i_2.i(types, "run(...)");
        this.values = types;
    }

    public IntHeap() {
        List inner = new ArrayList<>();
        this.values = inner;
    }

    /**
     * An item equal to the root (the maximum) or to the last element is skipped, but other
     * duplicates are still inserted. Sift-up keeps every parent >= its children.
     */
    public void push(int item) {
        List values = this.values;
        if (!values.isEmpty()) {
            int lastitem = ((Number) values.get(0)).intValue();
            if (lastitem == item || ((Number) values.get(values.size() - 1)).intValue() == item) {
                return;
            }
        }
        int originalIndex = values.size();
        values.add(Integer.valueOf(item));
        int parent;
        int i = originalIndex;
        for (; i > 0; i = parent) {
            // Parent index is ((i + 1) >>> 1) - 1, the same as (i - 1) / 2: i = 5 and i = 6 both
            // give 2, and i = 1 gives 0.
            parent = ((i + 1) >>> 1) - 1;
            int parentVal = ((Number) values.get(parent)).intValue();
            if (item <= parentVal) {
                break;
            }
            values.set(i, parentVal);
        }
        values.set(i, item);
    }

    public Q_2 get(int index) {
        return (Q_2) values.get(index);
    }

    /**
     * Returns the maximum and keeps removing while the root still equals it, so each copy that
     * rises to the root leaves too. An empty heap always throws.
     */
    public int pop() {
        List values = this.values;
        if (values.size() <= 0) {
            t_2.g("Set is empty".toString());
            throw null;
        }
        int want = ((Number) values.get(0)).intValue();
        while (!values.isEmpty() && ((Number) values.get(0)).intValue() == want) {
            Object last = u_2.i1(values);
            values.set(0, last);
            values.remove(values.size() - 1);
            int size = values.size();
            int half = values.size() >>> 1;
            int i = 0;
            // Only indices below size / 2 have a left child. For size 5, half is 2, and the
            // children of 1 are 3 and 4.
            while (i < half) {
                int parentValue = ((Number) values.get(i)).intValue();
                int right = (i + 1) * 2;
                int left = right - 1;
                int leftValue = ((Number) values.get(left)).intValue();
                if (right < size) {
                    int rightValue = ((Number) values.get(right)).intValue();
                    // When the two children are equal, the left one is compared with the parent.
                    if (rightValue > leftValue) {
                        if (rightValue > parentValue) {
                            values.set(i, rightValue);
                            values.set(right, parentValue);
                            i = right;
                            continue;
                        }
                        break;
                    }
                }
                if (leftValue > parentValue) {
                    values.set(i, leftValue);
                    values.set(left, parentValue);
                    i = left;
                } else {
                    break;
                }
            }
        }
        return want;
    }

    
    /**
     * Leaves values null, so a list must be assigned before any other call, as HttpSession does.
     */
    public IntHeap(int ignored) {
    }
}
