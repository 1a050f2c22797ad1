/*
 * One handler class serves four cookie attributes, and the kind given at construction fixes its
 * name.
 */
package net.garvevia;

import attribute.BaseCookieAttribute;
import cookieapi.CookieAttribute;

/**
 * Cookie attribute handler whose attribute name is chosen by {@code kind}.
 */
public final class CookieAttributeName extends BaseCookieAttribute implements CookieAttribute {
    public final int kind;

    public CookieAttributeName(int kind) {
        super();
        this.kind = kind;
    }

    @Override
    public String getAttributeName() {
        // 0 gives comment, 1 gives max-age and 2 gives secure. Every other value, such as the 4
        // that Rfc2109CookieSpec passes, falls to version.
        switch (kind) {
            case 0:
                return "comment";
            case 1:
                return "max-age";
            case 2:
                return "secure";
            default:
                return "version";
        }
    }
}
