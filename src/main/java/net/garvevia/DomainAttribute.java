/*
 * LoaderStore subclass that forwards kind unchanged and reports its name as domain.
 */
package net.garvevia;

import store.LoaderStore;

public final class DomainAttribute extends LoaderStore {

    public DomainAttribute(int kind) {
        super(kind);
    }

    @Override
    public String getAttributeName() {
        return "domain";
    }
}
