/*
 * A BaseTypeProvider over a Holder whose toString marks the type with a {Transient} prefix.
 */
package app.types;

import typing.Holder;

public final class TransientType extends BaseTypeProvider {
    @Override
    public String toString() {
        return "{Transient} : " + getType();
    }

    public TransientType(Holder type) {
        super(type);
    }
}
