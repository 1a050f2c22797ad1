// Stand-in for the Crisp chat SDK's emoji helper (not served by any registry). A plain stand-in: text is kept as it is.
package im.crisp.client.internal.utils;

public final class Emoji {
    public static String getSmiledString(String text) {
        return text;
    }
}
