// Stand-in for the Crisp chat SDK's theme (not served by any registry): the chat's colour, a plain blue.
package im.crisp.client.internal.utils;

public final class ThemeProvider {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private static final ThemeColor COLOR = new ThemeColor(0xFF1E63D6);

        public ThemeColor getThemeColor() {
            return COLOR;
        }
    }

    /** One colour of the theme. */
    public static final class ThemeColor {
        private final int regular;

        ThemeColor(int regular) {
            this.regular = regular;
        }

        public int getRegular() {
            return regular;
        }
    }
}
