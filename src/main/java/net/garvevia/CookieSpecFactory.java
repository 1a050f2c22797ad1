/*
 * Implementation of the CookieSpec interface that adds no members.
 */
package net.garvevia;

import cookieapi.CookieSpec;

public final class CookieSpecFactory implements CookieSpec {

    public CookieSpecFactory() {
        super();
        new DefaultCookieSpec(null, 1);
    }

}
