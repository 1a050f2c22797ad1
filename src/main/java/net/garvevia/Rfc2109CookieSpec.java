package net.garvevia;

import store.LoaderStore;

import cookieapi.CookieAttribute;

public class Rfc2109CookieSpec extends AttributeCookieSpec {

    /**
     * Default date patterns for the "expires" attribute.
     */
    public static final String[] DATE_PATTERNS = {
            "EEE, dd MMM yyyy HH:mm:ss zzz",
            "EEE, dd-MMM-yy HH:mm:ss zzz",
            "EEE MMM d HH:mm:ss yyyy"
    };

    /**
     * Null datepatterns passes the public DATE_PATTERNS array; a given array is cloned first.
     * Handlers are kept by name, so among handlers with the same name the later one wins,
     * regardless of list position otherwise.
     */
    public Rfc2109CookieSpec(final String[] datepatterns, boolean oneHeader) {
        this(oneHeader,
                // Version attribute handler RFC 2109
                new CookieAttributeName(4),
                new CookieVersionAttribute(1),
                new LoaderStore(7),
                // Max-Age attribute handler RFC 2109
                new CookieAttributeName(1),
                // Secure attribute handler RFC 2109
                new CookieAttributeName(2),
                // Comment attribute handler RFC 2109
                new CookieAttributeName(0),
                // Expires attribute handler RFC 2109
                new ExpiresAttribute(datepatterns != null ? datepatterns.clone() :
                        DATE_PATTERNS)
        );
    }

    public Rfc2109CookieSpec(final boolean oneHeader, final CookieAttribute... handlers) {
        super(handlers);
    }

    @Override
    public String toString() {
        return "rfc2109";
    }

}
