/*
 * Holds one packed int color for a node, plus a pattern for inline markup of the form
 * ${color}[#rrggbb](text).
 */
package im.crisp.client.internal.color;

import java.util.regex.Pattern;

import kg.e_2;

public final class ColorNode extends e_2 {
    /**
     * Anchored at the start of the input; group 1 is the hash and six hex digits, group 2 the text
     * up to the first ')'.
     */
    public static final Pattern COLOR_PATTERN =
            Pattern.compile("^\\$\\{color\\}\\[(#[a-fA-F0-9]{6})\\]\\(([^\\)]+)\\)");
    private final int color;

    public ColorNode(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    @Override
    public String toStringAttributes() {
        return "color=" + color;
    }
}
