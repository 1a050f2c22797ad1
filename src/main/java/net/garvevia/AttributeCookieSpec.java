/*
 * Stores the given attribute handlers in a concurrent map keyed by each handler's attribute name,
 * so subclasses choose their handler set through the constructor.
 */
package net.garvevia;

import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.cookie.CommonCookieAttributeHandler;

/**
 * Base class for cookie specifications, keeping their attribute handlers by attribute name.
 */
public abstract class AttributeCookieSpec {

    public AttributeCookieSpec(final CommonCookieAttributeHandler... handlers) {
        super();
        this.attributesByName = new ConcurrentHashMap<String, CommonCookieAttributeHandler>(handlers.length);
        // A later handler with the same name replaces an earlier one. A null handler, or a null
        // name, makes this throw.
        for (var cookieAttr: handlers) {
            this.attributesByName.put(cookieAttr.getAttributeName(), cookieAttr);
        }
    }

    public final ConcurrentHashMap<String, CommonCookieAttributeHandler> attributesByName;
}
