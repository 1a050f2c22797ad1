/*
 * Fills a HeaderReader from the named arguments of one annotation, with kind choosing which
 * argument names count. Scalar values land directly in the owner's fields through visit, while
 * array arguments get a DataArrayVisitor or PartArrayVisitor tied back to this visitor with an
 * index saying which name it came from. Nested annotations, enums and class literals are ignored,
 * and unknown names or wrongly typed values mostly leave the owner untouched.
 */
package metadata;

import binary.ArgumentVisitor;
import binary.ArrayValueVisitor;

import constants.ClassLiteral;

import names.Identifier;
import names.QualifiedClassId;

public final class AnnotationVisitor implements ArgumentVisitor {
    /**
     * Selects the argument set: 0 reads k, mv, xs, xi, pn, d1 and d2, 1 reads only b, and any
     * other value uses the default branch with version, multifileClassName, data,
     * filePartClassNames and strings.
     */
    public int kind;
    public final HeaderReader owner;

    // Kinds other than 1 and 2 fall back to 0
    public AnnotationVisitor(HeaderReader reader, int i, int marker) {
        // So i = 5 gives kind 0, and only the two-argument constructor can create a visitor whose
        // kind takes the default branch.
        this(reader, i == 1 ? 1 : i == 2 ? 2 : 0);
    }

    public AnnotationVisitor(HeaderReader reader, int i) {
        this.kind = i;
        this.owner = reader;
    }

    @Override
    public final ArrayValueVisitor visitArray(Identifier argumentName) {
        int i = this.kind;
        String name = argumentName.asString();
        switch (i) {
            case 0:
                if ("d1".equals(name)) {
                    // The index tells the returned visitor which name it came from: 0 for d1, 1
                    // for d2, 2 for b.
                    return new DataArrayVisitor(this, 0);
                }
                if ("d2".equals(name)) {
                    return new DataArrayVisitor(this, 1);
                }
                return null;
            case 1:
                if ("b".equals(name)) {
                    return new DataArrayVisitor(this, 2);
                }
                return null;
            default:
                if ("data".equals(name)) {
                    // data and filePartClassNames get the same index 0, while strings uses 1.
                    return new PartArrayVisitor(this, 0);
                }
                if ("filePartClassNames".equals(name)) {
                    return new PartArrayVisitor(this, 0);
                }
                if ("strings".equals(name)) {
                    return new PartArrayVisitor(this, 1);
                }
                return null;
        }
    }

    @Override
    public final ArgumentVisitor visitAnnotation(QualifiedClassId classId, Identifier argumentName) {
        // Returning null means nested annotation arguments are not visited.
        return null;
    }

    @Override
    public final void visit(Object value, Identifier argumentName) {
        int i = this.kind;
        HeaderReader header = this.owner;
        String name = argumentName.asString();
        Object result = null;
        int present = 0;
        switch (i) {
            case 0:
                if ("k".equals(name)) {
                    if (value instanceof Integer) {
                        int intValue = ((Integer) value).intValue();
                        // An id missing from BY_ID maps to HeaderKind.UNKNOWN rather than null, so
                        // headerKind is set whenever k is an Integer.
                        HeaderKind found = (HeaderKind) HeaderKind.BY_ID.get(Integer.valueOf(intValue));
                        if (found != null) {
                            result = found;
                        } else {
                            result = HeaderKind.UNKNOWN;
                        }
                        header.headerKind = (HeaderKind) result;
                        break;
                    }
                } else if ("mv".equals(name)) {
                    if (value instanceof int[]) {
                        header.metadataVersion = (int[]) value;
                        break;
                    }
                } else if ("xs".equals(name)) {
                    if (value instanceof String) {
                        String str = (String) value;
                        // An empty string is ignored and leaves any earlier value in place; the
                        // same holds for pn.
                        if (!str.isEmpty()) {
                            present = 1;
                        }
                        if (present != 0) {
                            header.extraString = str;
                            break;
                        }
                    }
                } else if ("xi".equals(name)) {
                    if (value instanceof Integer) {
                        header.extraInt = (Integer) value;
                        break;
                    }
                } else if ("pn".equals(name)) {
                    if (value instanceof String) {
                        String str = (String) value;
                        if (!str.isEmpty()) {
                            present = 1;
                        }
                        if (present != 0) {
                            header.packageName = str;
                            break;
                        }
                    }
                }
                break;
            case 1:
                // Kind 1 takes no scalar arguments.
                break;
            default:
                if ("version".equals(name)) {
                    if (value instanceof int[]) {
                        header.metadataVersion = (int[]) value;
                        break;
                    }
                }
                else {
                    if (!"multifileClassName".equals(name)) {
                        break;
                    }
                    if (value instanceof String) {
                        // A non-String multifileClassName sets extraString to null instead of
                        // being skipped.
                        result = value;
                    }
                    header.extraString = (String) result;
                }
                break;
        }
    }

    @Override
    public final void visitEnd() {
    }

    @Override
    public final void visitEnum(Identifier argumentName, QualifiedClassId enumClassId, Identifier entryName) {
    }

    @Override
    public final void visitClassLiteral(Identifier argumentName, ClassLiteral literal) {
    }
}
