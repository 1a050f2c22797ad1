/*
 * Holds a dotted version number. The first three numbers become b, c and d, with -1 for any that
 * are missing, and the rest go into e. Method a compares against a given major, minor and patch,
 * equals and hashCode use b, c, d and e, and toString prints the numbers up to the first -1.
 */
package md;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

public abstract class a_2 {
    public final int b;
    public final int c;
    public final int d;
    public final int[] a;
    public final List e;

    public a_2(int... numbers) {
        Object components;
        Intrinsics.checkNotNullParameter(numbers, "numbers");
        this.a = numbers;
        // getOrNull yields null past the end of the array, so an input of (1, 4) gives b=1, c=4
        // and d=-1.
        Integer first = ArraysKt.getOrNull(numbers, 0);
        this.b = first != null ? first.intValue() : -1;
        Integer second = ArraysKt.getOrNull(numbers, 1);
        this.c = second != null ? second.intValue() : -1;
        Integer third = ArraysKt.getOrNull(numbers, 2);
        this.d = third != null ? third.intValue() : -1;
        // Components after the third go into e. Over 1024 components in total are rejected, and
        // three or fewer leave e as EmptyList.INSTANCE.
        if (numbers.length > 3) {
            int length = numbers.length;
            if (length <= 1024) {
                int end = numbers.length;
                components = CollectionsKt.toList(ArraysKt.asList(numbers).subList(3, end));
            } else {
                throw new IllegalArgumentException(new StringBuilder("BinaryVersion with length more than 1024 are not supported. Provided length ").append(numbers.length).append('.').toString());
            }
        } else {
            components = EmptyList.INSTANCE;
        }
        this.e = (List) components;
    }

    /**
     * Returns true when this version is at least major.minor.patch, comparing the fields in order.
     * For example, 1.4.2 against (1, 4, 0) passes at the last step. The list e plays no part in
     * the comparison.
     */
    public final boolean a(int major, int minor, int patch) {
        int ownMajor = this.b;
        if (ownMajor > major) {
            return true;
        }
        if (ownMajor < major) {
            return false;
        }
        int ownMinor = this.c;
        if (ownMinor > minor) {
            return true;
        }
        return ownMinor >= minor && this.d >= patch;
    }

    @Override
    public final boolean equals(Object other) {
        // Requires the exact same runtime class, so two different subclasses with equal numbers
        // are not equal.
        if (other != null && Intrinsics.areEqual(getClass(), other.getClass())) {
            a_2 version = (a_2) other;
            if (this.b == version.b && this.c == version.c && this.d == version.d && Intrinsics.areEqual(this.e, version.e)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int result = this.b;
        result += result * 31 + this.c;
        result += result * 31 + this.d;
        return this.e.hashCode() + result * 31 + result;
    }

    @Override
    public final String toString() {
        ArrayList arrayList = new ArrayList();
        // Stops at the first -1, so (1, -1, 3) prints 1. An empty array, or one with a leading -1,
        // prints unknown.
        for (int i : this.a) {
            if (i == -1) {
                break;
            }
            arrayList.add(Integer.valueOf(i));
        }
        return arrayList.isEmpty() ? "unknown" : CollectionsKt.joinToString(arrayList, ".", "", "", -1, "...", null);
    }
}
