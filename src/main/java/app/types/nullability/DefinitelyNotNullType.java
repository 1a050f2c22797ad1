package app.types.nullability;

import Gd.A_2;
import Gd.D_2;
import Gd.Q_2;
import Gd.f_2;
import Gd.m0_2;
import Gd.o0_2;
import Gd.o_2;
import Gd.r_2;
import Gd.u_2;

import Y7.i_2;

import t8.J_2;

/**
 * A type that is definitely not null, wrapping a simple type.
 */
public final class DefinitelyNotNullType extends r_2 implements o_2 {
    public final D_2 delegate;
    public DefinitelyNotNullType(D_2 simpleType) {
        this.delegate = simpleType;
    }
    @Override
    public final o0_2 E0(Q_2 attributes) {
        i_2.j(attributes, "newAttributes");
        return new DefinitelyNotNullType(this.delegate.G0_3(attributes));
    }
    @Override
    public final D_2 F0_3(boolean z10) {
        // With true, the wrapper is dropped and the delegate's F0_3(true) is returned. With false,
        // this instance is returned unchanged.
        if (z10) {
            return this.delegate.F0_3(true);
        }
        return this;
    }
    @Override
    public final D_2 G0_3(Q_2 attributes) {
        i_2.j(attributes, "newAttributes");
        return new DefinitelyNotNullType(this.delegate.G0_3(attributes));
    }
    @Override
    public final D_2 H0() {
        return this.delegate;
    }
    @Override
    public final r_2 J0(D_2 simpleType) {
        return new DefinitelyNotNullType(simpleType);
    }
    @Override
    public final o0_2 W(A_2 holder) {
        i_2.j(holder, "replacement");
        // If neither m0_2.g nor m0_2.f holds, the replacement is returned as is. Otherwise each
        // simple type, or each bound e and f of a u_2, goes through F0_3(false) and is rewrapped
        // only when m0_2.g holds. Any other kind throws IllegalStateException.
        o0_2 concreteHolder = holder.B0();
        if (!m0_2.g(concreteHolder) && !m0_2.f(concreteHolder)) {
            return concreteHolder;
        }
        if (concreteHolder instanceof D_2) {
            D_2 result = ((D_2) concreteHolder).F0_3(false);
            if (m0_2.g(concreteHolder)) {
                return new DefinitelyNotNullType(result);
            }
            return result;
        }
        if (!(concreteHolder instanceof u_2)) {
            throw new IllegalStateException("Incorrect type: ".concat(concreteHolder.toString()).toString());
        }
        u_2 flexibleType = (u_2) concreteHolder;
        D_2 simpleType = flexibleType.e;
        D_2 firstResult = simpleType.F0_3(false);
        if (m0_2.g(simpleType)) {
            firstResult = new DefinitelyNotNullType(firstResult);
        }
        D_2 simpleType2 = flexibleType.f;
        D_2 secondResult = simpleType2.F0_3(false);
        if (m0_2.g(simpleType2)) {
            secondResult = new DefinitelyNotNullType(secondResult);
        }
        return J_2.J0(f_2.f(firstResult, secondResult), J_2.P(concreteHolder));
    }
    /**
     * Fixed for this type: m0 is always true and z0 always false.
     */
    @Override
    public final boolean m0() {
        return true;
    }
    @Override
    public final boolean z0() {
        return false;
    }
}
