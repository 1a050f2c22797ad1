/*
 * Immutable value for one inlay slot, holding its upload state, its index in the list and its
 * image path. equals and hashCode use all three fields, so two cells with the same path but a
 * different state or index are unequal.
 */
package app.inlay;

import kotlin.jvm.internal.Intrinsics;

public final class InlayCell {

    public final InlayItemState uploadStatus;
    public final int position;
    public final String path;

    public InlayCell(InlayItemState uploadStatus, int position, String path) {
        // Only path is null-checked. Callers must also pass a non-null uploadStatus, because
        // hashCode and the adapter dereference it.
        Intrinsics.checkNotNullParameter(path, "path");
        this.uploadStatus = uploadStatus;
        this.position = position;
        this.path = path;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof InlayCell)) return false;
        InlayCell inlayCell = (InlayCell) o;
        if (this.uploadStatus != inlayCell.uploadStatus) return false;
        if (this.position != inlayCell.position) return false;
        if (!Intrinsics.areEqual(this.path, inlayCell.path)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines uploadStatus, position and path with multiplier 31, matching the fields that
        // equals compares.
        return this.path.hashCode() + (this.uploadStatus.hashCode() * 31 + this.position) * 31;
    }

    @Override
    public final String toString() {
        return new StringBuilder("InlayCell(uploadStatus=").append(this.uploadStatus).append(", position=")
                .append(this.position).append(", path=").append(this.path).append(")").toString();
    }
}
