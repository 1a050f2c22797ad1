/*
 * Holds only the shared "color" property key; the private constructor blocks instances.
 */
package im.crisp.client.internal.color;

import Qb.n_2;

public abstract class ColorProperty {
    public static final n_2 KEY = new n_2("color");

    private ColorProperty() {}
}
