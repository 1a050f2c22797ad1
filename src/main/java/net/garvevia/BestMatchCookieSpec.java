package net.garvevia;

import spec.CookieSpecBase;

public final class BestMatchCookieSpec extends CookieSpecBase {
    /**
     * Date patterns and oneHeader go unchanged to CookieSpecBase.
     */
    public BestMatchCookieSpec(final String[] datepatterns, final boolean oneHeader) {
        super(datepatterns, oneHeader);
    }

    @Override
    public String toString() {
        return "best-match";
    }


}
