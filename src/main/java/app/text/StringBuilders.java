/*
 * Finishes a toString() by appending an int and a closing text to the caller's builder.
 */
package app.text;

/**
 * Shared tails of the generated toString() methods.
 */
public final class StringBuilders {
    private StringBuilders() {
    }

    /** Appends the last value and the closing text, and returns the built string. */
    public static String appendAndBuild(StringBuilder builder, int value, String suffix) {
        // The caller's builder is left holding the full text.
        return builder.append(value).append(suffix).toString();
    }
}
