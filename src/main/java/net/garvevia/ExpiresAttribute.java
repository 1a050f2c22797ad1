/*
 * Cookie attribute handler named expires. The constructor clones its argument, so the pattern
 * array must not be null.
 */
package net.garvevia;

import attribute.BaseCookieAttribute;
import cookieapi.CookieAttribute;

public final class ExpiresAttribute extends BaseCookieAttribute implements CookieAttribute {
    public ExpiresAttribute(final String[] datepatterns) {
        super();
        String[] patterns = datepatterns.clone();
    }

    @Override
    public String getAttributeName() {
        return "expires";

    }
}
