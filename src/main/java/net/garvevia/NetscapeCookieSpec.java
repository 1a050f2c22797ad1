/*
 * Netscape-style cookie spec that builds a fixed handler set (a LoaderStore plus domain, secure,
 * comment and expires) and names itself netscape.
 */
package net.garvevia;

import store.LoaderStore;

import cookieapi.CookieAttribute;

public final class NetscapeCookieSpec extends AttributeCookieSpec {
    public final int variant;

    public NetscapeCookieSpec(final String[] datepatterns) {
        // If datepatterns is null, expires gets the single pattern below; otherwise it gets a
        // clone of the caller's array.
        super(
                new LoaderStore(6),
                // domain attribute handler
                new DomainAttribute(0),
                // secure attribute handler
                new CookieAttributeName(2),
                // comment attribute handler
                new CookieAttributeName(0),
                // expires attribute handler
                new ExpiresAttribute(datepatterns != null ? datepatterns.clone() :
                        new String[]{"EEE, dd-MMM-yy HH:mm:ss z"}));
        this.variant = 1;
    }

    /**
     * Lets a caller supply its own handler set, which the base class keys by name.
     */
    public NetscapeCookieSpec(final CookieAttribute[] handlers) {
        super(handlers);
        this.variant = 1;
    }

    @Override
    public String toString() {
        // Both constructors set variant to 1, so this returns netscape. Cases 0 and default hand
        // off to the superclass.
        switch (this.variant) {
            case 0:
                return super.toString();
            case 1:
                return "netscape";
            default:
                return super.toString();
        }
    }
}
