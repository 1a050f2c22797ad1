/*
 * Shortens stack traces in one of two ways chosen by mode. Mode 1 keeps the head and tail up to
 * limit frames, and every other mode collapses back-to-back repeats of a frame cycle. As a
 * VersionSelector it returns limit from getVersion and 0 from selectVersion. The constructors set
 * mode and limit; the one-argument and no-argument ones leave limit at 0.
 */
package app.dynamite;

import app.stacktrace.StackTraceTransformer;

import android.content.Context;

import java.util.HashMap;

public final class StackTraceFilter implements VersionSelector, StackTraceTransformer {

    public           int mode;
    public           int limit;
    public @Override int getVersion(Context context, String module) {
        return limit;
    }

    public @Override int selectVersion(Context context, String module, boolean preferHighest) {
        return 0;
    }

    /** Mode 4 without a limit. */
    public StackTraceFilter() {
        this(4);
        this.mode = 4;
    }

    public @Override StackTraceElement[] trimStackTrace(StackTraceElement[] stackTrace) {
        switch (mode) {
            // Example: 10 frames with limit 5 give endCount 2 and frontCount 3, so the result is
            // frames 0-2 then 8-9. Traces no longer than limit come back as the same array.
            case 1: { // keep the first and last frames, up to the limit
                StackTraceElement[] result = stackTrace;
                int len = stackTrace.length;
                int maxDepth = limit;
                if (len > maxDepth) {
                    int endCount = maxDepth / 2;
                    int frontCount = maxDepth - endCount;
                    result = new StackTraceElement[maxDepth];
                    System.arraycopy(stackTrace, 0, result, 0, frontCount);
                    System.arraycopy(stackTrace, stackTrace.length - endCount, result, frontCount, endCount);
                }
                return result;
            }
            default: { // collapse repeated frame cycles, keeping at most limit copies
                // Example with limit 2: A B A B A B C becomes A B A B C. At i=2, A was last seen
                // at 0, so the cycle length is 2 and A B matches, and one copy is kept (copyCount
                // 2). At i=4 the match recurs, but copyCount is not below 2, so it is dropped.
                // With limit 0, no repeat is kept.
                int lineLinked = limit;

                HashMap<StackTraceElement, Integer> lastOccurrences = new HashMap<>();

                StackTraceElement[] newTrace = new StackTraceElement[stackTrace.length];
                int j = 0;
                int copyCount = 1;
                for (int i = 0; i < stackTrace.length; i++) {
                    StackTraceElement element = stackTrace[i];
                    Integer lastOccurrence = lastOccurrences.get(element);
                    // The bound keeps i + k below the array length during the comparison.
                    if (lastOccurrence != null && i + (i - lastOccurrence) <= stackTrace.length) {
                        boolean extendsMatch = true;
                        for (int k = 0; k < i - lastOccurrence; k++) {
                            if (!stackTrace[lastOccurrence + k]
                                    .equals(stackTrace[i + k])) {
                                extendsMatch = false;
                                break;
                            }
                        }

                        if (extendsMatch) {
                            int cycleLen = i - lastOccurrence;
                            if (copyCount < lineLinked) {
                                System.arraycopy(stackTrace, i, newTrace, j, cycleLen);
                                j += cycleLen;
                                copyCount++;
                            }
                            lastOccurrences.put(element, i);
                            i += cycleLen - 1;
                            continue;
                        }
                    }
                    newTrace[j] = stackTrace[i];
                    j++;
                    // A frame outside a repeat resets the copy count, so each new run of cycles
                    // gets its own limit.
                    copyCount = 1;

                    lastOccurrences.put(element, i);
                }

                StackTraceElement[] longerTrace = newTrace;
                newTrace = new StackTraceElement[j];
                System.arraycopy(longerTrace, 0, newTrace, 0, j);
                // The input array itself is returned when nothing was removed.
                return j < stackTrace.length ? newTrace : stackTrace;
            }
        }
    }

    /** Given mode without a limit. */
    public StackTraceFilter(int lineLinked) {
        mode = lineLinked;
    }

    /** Given mode and limit. */
    public StackTraceFilter(int depth, int mode, int unused) {
        this.mode = mode;
        this.limit = depth;
    }

    /** Mode 0 with the given limit. */
    public StackTraceFilter(int limit, int unused) {
        this.mode = 0;
        this.limit = limit;
    }

}
