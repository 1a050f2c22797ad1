/*
 * Converts between enum constants stored as ints and their ordinals; the two are inverses, so
 * ordinal(values(n)[i]) is i.
 */
package enums;

/**
 * Helpers for enums the shrinker turned into plain ints: the constant of ordinal n is the int n + 1,
 * so 0 stays free for null.
 */
public final class EnumOrdinals {
  private EnumOrdinals() {
  }

  /** All constants of an enum with the given number of constants, in declaration order. */
  public static int[] values(int count) {
    int[] values = new int[count];
    for (int index = 0; index < count; index++) {
      // For count 3 this gives {1, 2, 3}; count 0 gives an empty array.
      values[index] = index + 1;
    }
    return values;
  }

  /** The ordinal of a constant. */
  public static int ordinal(int value) {
    return value - 1;
  }
}
