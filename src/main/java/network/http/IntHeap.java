/*
 * Keeps ints in a list laid out as a binary max-heap, where index i has children 2i+1 and 2i+2.
 * push sifts a new value up, and pop removes the largest value and sifts the replacement down. The
 * constructor that runs decides how values is filled: with an empty ArrayList, with the type list,
 * or not at all for the int constructor. get reads the list as ProtoBuf.Type entries.
 */
package network.http;

import androidx.compose.runtime.ComposerKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;

import kotlin.reflect.jvm.internal.impl.protobuf.UninitializedMessageException;

/**
 * List-backed max-heap of ints; the list can also hold the types read from a type table.
 */
public final class IntHeap {
    /**
     * The element type depends on use: the ProtoBuf.TypeTable constructor fills ProtoBuf.Type entries read through get(),
     * while push and pop store Integers.
     */
    public List values;

    
    /**
     * If x509Extensions has a first nullable index, entries from that index onward are
     * rebuilt through the ProtoBuf.Type builder, and earlier ones are kept. For example, g = 2 over four
     * types rebuilds the last two.
     */
    public IntHeap(ProtoBuf.TypeTable x509Extensions) {
        List types = x509Extensions.getTypeList();
        if (x509Extensions.hasFirstNullable()) {
            int length = x509Extensions.getFirstNullable();
            Intrinsics.checkNotNullExpressionValue(types, "getTypeList(...)");
            Iterable items = (Iterable) types;
            List cleaned = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
            int index = 0;
            for (Object item : items) {
                int i = index + 1;
                // Guards the index counter against wrapping past Integer.MAX_VALUE.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                ProtoBuf.Type candidate = (ProtoBuf.Type) item;
                if (index >= length) {
                    candidate.getClass();
                    ProtoBuf.Type.Builder builder = ProtoBuf.Type.newBuilder(candidate);
                    builder.setNullable(true);
                    candidate = builder.buildPartial();
                    // buildPartial skips the required-field check, so the check is done here, and
                    // an incomplete type throws.
                    if (!candidate.isInitialized()) {
                        throw new UninitializedMessageException(candidate);
                    }
                }
                cleaned.add(candidate);
                index = i;
            }
            types = cleaned;
        }
        Intrinsics.checkNotNullExpressionValue(types, "run(...)");
        this.values = types;
    }

    /**
     * Starts with an empty ArrayList, ready for push and pop.
     */
    public IntHeap() {
        List inner = new ArrayList<>();
        this.values = inner;
    }

    /**
     * Skips the item when it equals the root or the last slot; an equal value anywhere else is
     * still added. Smaller parents move down one level, and the item is written once at its final
     * slot. Example: pushing 10 into [9,5,7] starts at index 3, moves 5 down, then 9, and gives
     * [10,9,7,5].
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
            // ((i+1)>>>1)-1 equals (i-1)/2 for i > 0, so indexes 3 and 4 both have parent 1.
            parent = ((i + 1) >>> 1) - 1;
            int parentVal = ((Number) values.get(parent)).intValue();
            if (item <= parentVal) {
                break;
            }
            values.set(i, parentVal);
        }
        values.set(i, item);
    }

    /**
     * Works only when values came from the type table; after push, the cast of an Integer throws
     * ClassCastException.
     */
    public ProtoBuf.Type get(int index) {
        return (ProtoBuf.Type) values.get(index);
    }

    /**
     * An empty heap throws through composeRuntimeError. The outer loop keeps removing the root
     * while it still equals the first maximum, so each copy of that value that rises to the top is
     * removed in one call.
     */
    public int pop() {
        List values = this.values;
        if (values.size() <= 0) {
            ComposerKt.composeRuntimeError("Set is empty".toString());
            throw null;
        }
        int want = ((Number) values.get(0)).intValue();
        while (!values.isEmpty() && ((Number) values.get(0)).intValue() == want) {
            Object last = CollectionsKt.last(values);
            values.set(0, last);
            values.remove(values.size() - 1);
            int size = values.size();
            // Only indexes below size/2 have a left child, so the sift stops at the leaves.
            int half = values.size() >>> 1;
            int i = 0;
            while (i < half) {
                int parentValue = ((Number) values.get(i)).intValue();
                int right = (i + 1) * 2;
                int left = right - 1;
                int leftValue = ((Number) values.get(left)).intValue();
                if (right < size) {
                    int rightValue = ((Number) values.get(right)).intValue();
                    // The right child is taken only when strictly larger than the left, so ties go
                    // left. Example: in [5,9,7], 9 beats 7 and swaps with 5, giving [9,5,7].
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
     * Leaves values null; the caller must assign a list before push, pop or get, as HttpSession
     * does.
     */
    public IntHeap(int ignored) {
    }
}
