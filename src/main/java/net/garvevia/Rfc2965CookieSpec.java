/*
 * RFC 2965 cookie spec built on the RFC 2109 class. It reuses the inherited DATE_PATTERNS but
 * passes its own, longer handler list through the RFC 2109 handler constructor, and names itself
 * rfc2965.
 */
package net.garvevia;

import store.LoaderStore;

import cookieapi.CookieAttribute;

public final class Rfc2965CookieSpec extends Rfc2109CookieSpec {

    public Rfc2965CookieSpec(final String[] datepattern, boolean oneHeader) {
        // Handlers reach AttributeCookieSpec in this order, so a later handler with an existing
        // attribute name replaces the earlier map entry. A null datepattern falls back to the
        // three inherited DATE_PATTERNS.
        super(oneHeader,
                new LoaderStore(5),
                new CookieVersionAttribute(2),
                new LoaderStore(3),
                new LoaderStore(4),
                // Max-Age attribute handler RFC 2965
                new CookieAttributeName(1),
                // Secure attribute handler RFC 2965
                new CookieAttributeName(2),
                // Comment attribute handler RFC 2965
                new CookieAttributeName(0),
                // Expires attribute handler RFC 2965
                new ExpiresAttribute(datepattern != null ? datepattern.clone() :
                        DATE_PATTERNS),
                new LoaderStore(1),
                new LoaderStore(2)
        );
    }


    @Override
    public String toString() {
        return "rfc2965";
    }

    /**
     * Passes a caller-chosen handler array straight to the RFC 2109 handler constructor.
     */
    public Rfc2965CookieSpec(final boolean oneHeader, final CookieAttribute[] handlers) {
        super(oneHeader, handlers);
    }

}
