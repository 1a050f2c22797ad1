/*
 * LoaderStore subclass that always passes the same constant upward.
 */
package net.garvevia;

import store.LoaderStore;

public final class CookieVersionAttribute extends LoaderStore {
    public CookieVersionAttribute(final int kind) {
        super(6);
    }

}
