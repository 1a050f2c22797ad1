/*
 * Abstract base for cookie info objects that are cloneable and serializable.
 */
package net.garvevia;

import java.io.Serializable;

import cookieapi.CookieInfo;

public abstract class CookieAttributeHandler implements CookieInfo, Cloneable, Serializable {

    public CookieAttributeHandler() {
        super();
    }

}
