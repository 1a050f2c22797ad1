/*
 * Static helpers with no shared state. Most of them turn small 1-based codes into names, bytes,
 * shorts, booleans or bit offsets, and each code table is independent. toBitOffset and
 * bitShiftToIndex map the same values in opposite directions. applyVisibilityState applies one of
 * four states to a View, and two other helpers fetch a Fragment's activity-scoped ViewModel
 * factory and store behind Kotlin null checks. The rest do small sums and string building, or
 * throw when a value is non-null or zero.
 */
package app.fragment.effects;


import kotlin.jvm.internal.Intrinsics;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.datastore.preferences.protobuf.CodedOutputStream;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.google.crypto.tink.util.Bytes;

import java.nio.ByteBuffer;
import java.util.Locale;

public abstract class FragmentEffectUtils {
    public static void requireNullObject(Object obj) {
        // Only null passes; any object of any type throws ClassCastException.
        if (obj != null) throw new ClassCastException();
    }
    /**
     * The log tag is prefix followed by index, for example "item" and 3 give "item3".
     */
    public static void logWithPrefix(String prefix, int index, String msg) {
        Log.d(new StringBuilder(prefix).append(index).toString(), msg);
    }
    public static int scaleAndOffset(int a, int b, int c, int d) {
        // Multiplies before dividing, so integer division truncates the product: (7, 3, 2, 1)
        // gives 21 / 2 = 10, plus 1 is 11. A c of 0 throws ArithmeticException, and a large a * b
        // wraps around before the division.
        return (a * b) / c + d;
    }
    public static void throwCastError(Object obj) {
        // Throws whatever obj is, so a call never returns normally.
        throw new ClassCastException();
    }

    /**
     * Codes 1 to 14 map to names; any other code reaches throw null, which raises
     * NullPointerException.
     */
    public static String yuvFormatName(int i) {
        switch (i) {
            case 1: return "YUV420FLEXIBLE";
            case 2: return "YUV420PLANAR";
            case 3: return "YUV420SEMIPLANAR";
            case 4: return "YUV420PACKEDPLANAR";
            case 5: return "YUV420PACKEDSEMIPLANAR";
            case 6: return "YUV422FLEXIBLE";
            case 7: return "YUV422PLANAR";
            case 8: return "YUV422SEMIPLANAR";
            case 9: return "YUV422PACKEDPLANAR";
            case 10: return "YUV422PACKEDSEMIPLANAR";
            case 11: return "YUV444FLEXIBLE";
            case 12: return "YUV444INTERLEAVED";
            case 13: return "SURFACE";
            case 14: return "YUV420Dynamical";
            default: throw null;
        }
    }

    /**
     * Codes 1 to 18 map to names in the listed order; other codes throw NullPointerException
     * through throw null.
     */
    public static String amf0TypeName(int i) {
        switch (i) {
            case 1: return "NUMBER";
            case 2: return "BOOLEAN";
            case 3: return "STRING";
            case 4: return "OBJECT";
            case 5: return "NULL";
            case 6: return "UNDEFINED";
            case 7: return "ECMA_ARRAY";
            case 8: return "OBJECT_END";
            case 9: return "STRICT_ARRAY";
            case 10: return "DATE";
            case 11: return "LONG_STRING";
            case 12: return "UNSUPPORTED";
            case 13: return "XML_DOCUMENT";
            case 14: return "REFERENCE";
            case 15: return "TYPED_OBJECT";
            case 16: return "AVM_PLUS_OBJECT";
            case 17: return "MOVIE_CLIP";
            case 18: return "RECORD_SET";
            default: throw null;
        }
    }

    /**
     * 1 gives EVENT and 2 gives META. streamKindName maps the same two codes but returns the text
     * "null" for others, while this method throws NullPointerException.
     */
    public static String dataKindName(int i) {
        if (i != 1) {
            if (i == 2) return "META";
            throw null;
        }
        return "EVENT";
    }

    /**
     * Codes 1 to 18 map to names in the listed order; any other code throws NullPointerException.
     */
    public static String amf3TypeName(int i) {
        switch (i) {
            case 1: return "UNDEFINED";
            case 2: return "NULL";
            case 3: return "TRUE";
            case 4: return "FALSE";
            case 5: return "INTEGER";
            case 6: return "DOUBLE";
            case 7: return "STRING";
            case 8: return "XML_DOC";
            case 9: return "DATE";
            case 10: return "ARRAY";
            case 11: return "OBJECT";
            case 12: return "XML";
            case 13: return "BYTE_ARRAY";
            case 14: return "VECTOR_INT";
            case 15: return "VECTOR_UINT";
            case 16: return "VECTOR_DOUBLE";
            case 17: return "VECTOR_OBJECT";
            case 18: return "DICTIONARY";
            default: throw null;
        }
    }

    public static String changeTypeName(int i) {
        if (i == 1) return "NONE";
        if (i != 2) {
            // Codes other than 1 to 3 return the four-character string "null", not a null
            // reference, so this method never returns null.
            return i != 3 ? "null" : "REMOVING";
        }
        return "ADDING";
    }

    public static String visibilityStateName(int i) {
        if (i != 1) {
            if (i != 2) {
                // The order is 1 REMOVED, 2 VISIBLE, 3 GONE, 4 INVISIBLE, one above the indexes
                // applyVisibilityState takes for the same effects; other codes give the text
                // "null".
                return i != 3 ? i != 4 ? "null" : "INVISIBLE" : "GONE";
            }
            return "VISIBLE";
        }
        return "REMOVED";
    }

    public static String avLogLevelName(int i) {
        switch (i) {
            case 1: return "AV_LOG_STDERR";
            case 2: return "AV_LOG_QUIET";
            case 3: return "AV_LOG_PANIC";
            case 4: return "AV_LOG_FATAL";
            case 5: return "AV_LOG_ERROR";
            case 6: return "AV_LOG_WARNING";
            case 7: return "AV_LOG_INFO";
            case 8: return "AV_LOG_VERBOSE";
            case 9: return "AV_LOG_DEBUG";
            case 10: return "AV_LOG_TRACE";
            // Unknown levels return the string "null" instead of throwing.
            default: return "null";
        }
    }

    public static String streamKindName(int i) {
        if (i != 1) {
            // 1 gives EVENT and 2 gives META; other codes return the text "null".
            return i != 2 ? "null" : "META";
        }
        return "EVENT";
    }

    public static String mediaTypeName(int i) {
        if (i != 1) {
            // 1 gives AUDIO and 2 gives VIDEO; other codes return the text "null".
            return i != 2 ? "null" : "VIDEO";
        }
        return "AUDIO";
    }

    // Index 0 removes the view from its parent; 1, 2 and 3 set it VISIBLE, GONE and INVISIBLE.
    public static final void applyVisibilityState(int state, View view) {
        int visibility;
        int stateIndex = state;
        // If the parent is absent or is not a ViewGroup, index 0 does nothing and the view keeps
        // its current visibility.
        if (stateIndex == 0) {
            ViewParent parent = view.getParent();
            ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
            if (viewGroup != null) {
                // Level 2 is Log.VERBOSE, so the message is built only when verbose logging is on
                // for the FragmentManager tag.
                if (Log.isLoggable("FragmentManager", 2)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Removing view " + view + " from container " + viewGroup);
                }
                viewGroup.removeView(view);
                return;
            }
            return;
        }
        // Indexes other than 0 to 3 return before setVisibility and leave the view untouched.
        if (stateIndex != 1) {
            if (stateIndex != 2) {
                if (stateIndex != 3) {
                    return;
                }
                if (Log.isLoggable("FragmentManager", 2)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to INVISIBLE");
                }
                // 4 is View.INVISIBLE.
                visibility = 4;
            } else if (Log.isLoggable("FragmentManager", 2)) {
                Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to GONE");
                // The VISIBLE and GONE cases each assign the value in both the logging and the
                // non-logging branch, so every path reaching setVisibility has one; 8 is View.GONE
                // and 0 is View.VISIBLE.
                visibility = 8;
            } else {
                visibility = 8;
            }
        } else if (Log.isLoggable("FragmentManager", 2)) {
            Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to VISIBLE");
            visibility = 0;
        } else {
            visibility = 0;
        }
        view.setVisibility(visibility);
    }

    /**
     * Maps toBitOffset's ten offsets back to their ordinals: -16 gives 1, 0 gives 3, 48 gives 9.
     * Every other value, 56 included, falls through to 10, so an unlisted shift returns the same
     * result as 56.
     */
    public static int bitShiftToIndex(int i) {
        if (i == -16) return 1;
        if (i == -8) return 2;
        if (i == 0) return 3;
        if (i == 8) return 4;
        if (i == 16) return 5;
        if (i == 24) return 6;
        if (i == 32) return 7;
        if (i == 40) return 8;
        if (i == 48) return 9;
        return 10;
    }

    // Values are MediaCodecInfo.CodecCapabilities color format constants.
    public static final int toMediaCodecId(int format) {
        // Input codes run from 0 to 12; anything else returns -1 instead of throwing, so callers
        // must check for it.
        switch (format) {
            case 0: return 2135033992;
            case 1: return 19;
            case 2: return 21;
            case 3: return 20;
            case 4: return 39;
            case 5: return 2135042184;
            case 6: return 22;
            case 7: return 24;
            case 8: return 23;
            case 9: return 40;
            case 10: return 2135181448;
            case 11: return 29;
            case 12: return 2130708361;
            default: return -1;
        }
    }

    /**
     * 1 gives 0 and 2 gives 1; other codes throw NullPointerException.
     */
    public static short toShortFlag(int i) {
        if (i != 1) {
            if (i == 2) return (short) 1;
            throw null;
        }
        return (short) 0;
    }

    /**
     * Codes 1 and 3 give false and codes 2 and 4 give true; any other code throws
     * NullPointerException.
     */
    public static boolean isEnabledFlag(int i) {
        if (i == 1) return false;
        if (i != 2) {
            if (i != 3) {
                if (i == 4) return true;
                throw null;
            }
            return false;
        }
        return true;
    }

    /**
     * Codes 1 and 2 give false and codes 3 and 4 give true; any other code throws
     * NullPointerException.
     */
    public static boolean isActiveState(int i) {
        if (i == 1 || i == 2) return false;
        if (i == 3) return true;
        if (i == 4) return true;
        throw null;
    }

    public static byte toByteCode(int i) {
        // Maps 1 to 18 onto 0 to 17, each output used once but not in order: 5 gives 5, 14 gives 7
        // and 17 gives 4. This differs from toByteOrdinal, which returns code minus one.
        switch (i) {
            case 1: return (byte) 0;
            case 2: return (byte) 1;
            case 3: return (byte) 2;
            case 4: return (byte) 3;
            case 5: return (byte) 5;
            case 6: return (byte) 6;
            case 7: return (byte) 8;
            case 8: return (byte) 9;
            case 9: return (byte) 10;
            case 10: return (byte) 11;
            case 11: return (byte) 12;
            case 12: return (byte) 13;
            case 13: return (byte) 15;
            case 14: return (byte) 7;
            case 15: return (byte) 16;
            case 16: return (byte) 17;
            case 17: return (byte) 4;
            case 18: return (byte) 14;
            default: throw null;
        }
    }

    public static byte toByteOrdinal(int i) {
        // Returns the code minus one for 1 to 18, so 1 gives 0 and 18 gives 17; other codes throw
        // NullPointerException.
        switch (i) {
            case 1: return (byte) 0;
            case 2: return (byte) 1;
            case 3: return (byte) 2;
            case 4: return (byte) 3;
            case 5: return (byte) 4;
            case 6: return (byte) 5;
            case 7: return (byte) 6;
            case 8: return (byte) 7;
            case 9: return (byte) 8;
            case 10: return (byte) 9;
            case 11: return (byte) 10;
            case 12: return (byte) 11;
            case 13: return (byte) 12;
            case 14: return (byte) 13;
            case 15: return (byte) 14;
            case 16: return (byte) 15;
            case 17: return (byte) 16;
            case 18: return (byte) 17;
            default: throw null;
        }
    }

    public static int toBitOffset(int ord) {
        // Offsets rise in steps of 8 from -16 at ordinal 1, so ordinal 4 gives 8 and ordinal 10
        // gives 56; other ordinals throw NullPointerException.
        switch (ord) {
            case 1: return -16;
            case 2: return -8;
            case 3: return 0;
            case 4: return 8;
            case 5: return 16;
            case 6: return 24;
            case 7: return 32;
            case 8: return 40;
            case 9: return 48;
            case 10: return 56;
            default: throw null;
        }
    }

    public static int sumSizes(int a, int b, int c, int d) {
        // computeUInt32SizeNoTag gives the varint byte length of a read as unsigned, from 1 to 5.
        // For example, a = 300 takes 2 bytes, so (300, 1, 2, 3) gives 8, and any negative a counts
        // as 5.
        return CodedOutputStream.computeUInt32SizeNoTag(a) + b + c + d;
    }
    public static long computeLongProduct(long a, long b, long c, long d) {
        // (2, 3, 4, 5) gives (6 + 4) * 5 = 50; long arithmetic wraps on overflow without an error.
        return (a * b + c) * d;
    }
    public static ViewModelProvider.Factory getDefaultFactory(Fragment fragment, String msg) {
        // requireActivity throws IllegalStateException when the fragment is not attached, so call
        // this only while attached. Because the factory comes from the activity, ViewModels
        // created through it are scoped to the activity, not the fragment.
        ViewModelProvider.Factory factory = fragment.requireActivity().getDefaultViewModelProviderFactory();
        // If the factory is null, checkNotNullExpressionValue throws NullPointerException and uses
        // msg as the text of the checked expression.
        Intrinsics.checkNotNullExpressionValue(factory, msg);
        return factory;
    }
    public static ViewModelStore getStore(Fragment fragment, String msg) {
        // Needs the same attachment as getDefaultFactory; ViewModels in this store live as long as
        // the activity's store, not the fragment.
        ViewModelStore store = fragment.requireActivity().getViewModelStore();
        Intrinsics.checkNotNullExpressionValue(store, msg);
        return store;
    }
    public static Bytes encodeIntBuffer(Integer val, ByteBuffer buf) {
        // putInt writes four bytes at the current position in the buffer's byte order and advances
        // it, throwing BufferOverflowException if fewer than four remain. array() needs an
        // accessible backing array, and the copy spans the whole backing array, not just the four
        // bytes written. A null val throws NullPointerException on unboxing.
        return Bytes.copyFrom(buf.putInt(val.intValue()).array());
    }
    public static String concatWithInt(String a, int b) { return new StringBuilder(a).append(b).toString(); }
    public static String concatWithFragment(String a, Fragment fragment, String c) { return new StringBuilder(a).append(fragment).append(c).toString(); }
    public static String concatTwo(String a, String b) { return new StringBuilder(a).append(b).toString(); }
    public static String concatThree(String a, String b, String c) { return new StringBuilder(a).append(b).append(c).toString(); }
    public static String concatFour(String a, String b, String c, String d) { return new StringBuilder(a).append(b).append(c).append(d).toString(); }
    /**
     * Appends to the caller's builder and leaves the text there, so repeated calls on one builder
     * accumulate; for example, "a" with 7 and ';' gives "a7;".
     */
    public static String appendIntChar(StringBuilder sb, int i, char c) { sb.append(i); sb.append(c); return sb.toString(); }
    public static String appendLongString(StringBuilder sb, long l, String s) { sb.append(l); sb.append(s); return sb.toString(); }
    public static String toLowerLocalized(Locale locale, String s0, String s1, Locale locale2, String s2) {
        // Only locale is null-checked, with s0 as the message text; the lowercasing uses locale2,
        // and s2 labels the check on the result.
        Intrinsics.checkNotNullExpressionValue(locale, s0);
        String lower = s1.toLowerCase(locale2);
        Intrinsics.checkNotNullExpressionValue(lower, s2);
        return lower;
    }
    /**
     * Returns the builder instead of a String so callers can keep appending before calling
     * toString.
     */
    public static StringBuilder builderWithIntSuffix(String a, int b, String c) { return new StringBuilder(a).append(b).append(c); }
    public static StringBuilder builderWithTwoSuffixes(String a, String b, String c) { return new StringBuilder(a).append(b).append(c); }
    public static void requireNonZero(int id) {
        // A zero id is reported as NullPointerException with "null reference", not as an argument
        // error.
        if (id == 0) throw new NullPointerException("null reference");
    }
    public static void requireNullView(View view) {
        // Applies the rule of requireNullObject, typed to View: only null passes.
        if (view != null) throw new ClassCastException();
    }

    // w5-service:
    /**
     * Like requireNullObject: any non-null value throws ClassCastException.
     */
    public static void requireValue(Object value) {
        if (value != null) throw new ClassCastException();
    }
}
