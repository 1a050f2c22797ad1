/*
 * DefaultCookieSpec subclass that passes its date patterns and single-header flag straight up and
 * names itself best-match.
 */
package net.garvevia;

import org.apache.http.impl.cookie.DefaultCookieSpec;

public final class BestMatchCookieSpec extends DefaultCookieSpec {
    public BestMatchCookieSpec(final String[] datepatterns, final boolean oneHeader) {
        super(datepatterns, oneHeader);
    }

    @Override
    public String toString() {
        return "best-match";
    }


}
