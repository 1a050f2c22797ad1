package md;

import Y7.i_2;

import java.util.LinkedList;
import java.util.List;

import kd.I_2;
import kd.J_2;
import kd.K_2;
import kd.L_2;

import qc.m_2;

import app.collections.u_2;

public final class g_2 implements f_2 {
    public final L_2 a;
    public final K_2 b;

    public g_2(L_2 strings, K_2 qualifiedNames) {
        this.a = strings;
        this.b = qualifiedNames;
    }

    @Override // md.f_2
    public final String a(int index) {
        m_2 resolved = d(index);
        List packages = (List) resolved.d;
        String joinToString = u_2.g1((Iterable) ((List) resolved.e), ".", null, null, null, 62);
        // Packages are joined with "/" and names with ".". Packages [a, b] with names [C, D] give
        // "a/b/C.D", and with no packages the result is just "C.D".
        return packages.isEmpty() ? joinToString : u_2.g1((Iterable) packages, "/", null, null, null, 62) + "/" + joinToString;
    }

    @Override // md.f_2
    public final String b(int index) {
        String value = (String) this.a.e.get(index);
        i_2.i(value, "getString(...)");
        return value;
    }

    @Override // md.f_2
    public final boolean c(int index) {
        return ((Boolean) d(index).f).booleanValue();
    }

    /**
     * Follows the parent index f until it reaches -1, prepending each part so the outermost one
     * comes first.
     */
    public final m_2 d(int index) {
        LinkedList packages = new LinkedList();
        LinkedList names = new LinkedList();
        boolean isLocal = false;
        while (index != -1) {
            J_2 qualifiedName = (J_2) this.b.e.get(index);
            String name = (String) this.a.e.get(qualifiedName.g);
            I_2 kind = qualifiedName.h;
            i_2.f(kind);
            // Ordinals 0 and 2 both add to names, and 2 also marks the result local. Ordinal 1
            // adds to packages.
            switch (kind.ordinal()) {
                case 0:
                    names.addFirst(name);
                    break;
                case 1:
                    packages.addFirst(name);
                    break;
                case 2:
                    names.addFirst(name);
                    isLocal = true;
                    break;
            }
            index = qualifiedName.f;
        }
        return new m_2(packages, names, isLocal);
    }
}
