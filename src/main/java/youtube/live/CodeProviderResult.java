/*
 * Holds a stream URL and stream key as an immutable pair that kotlinx.serialization reads and
 * writes through CodeProviderResultSerializer. Equality, hash and text form cover both fields.
 */
package youtube.live;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlin.jvm.internal.Intrinsics;
import text.TextUtils2;

@Serializable
public final class CodeProviderResult {
    public static final CodeProviderResultCompanion Companion = new CodeProviderResultCompanion();
    public final String streamKey;
    public final String streamURL;

    /**
     * Constructor used by the serializer. Bit 0 of the mask means streamURL was read and bit 1
     * means streamKey was read. Unless mask & 3 equals 3, it throws the missing-field exception.
     * For example, mask 1 (key absent) gives 1 & 3 = 1, which is not 3, so it throws before either
     * field is set.
     */
    public CodeProviderResult(int i, String str, String str2) {
        if (3 != (i & 3)) {
            PluginExceptionsKt.throwMissingFieldException(i, 3, CodeProviderResultSerializer.descriptor);
            // The call above is not meant to return; this throw only lets the compiler see that
            // the branch ends, so the final fields need no assignment here.
            throw null;
        }
        this.streamURL = str;
        this.streamKey = str2;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CodeProviderResult)) {
            return false;
        }
        CodeProviderResult codeProviderResult = (CodeProviderResult) obj;
        return Intrinsics.areEqual(this.streamURL, codeProviderResult.streamURL) && Intrinsics.areEqual(this.streamKey, codeProviderResult.streamKey);
    }

    public final int hashCode() {
        // hash = 31 * h(streamURL) + h(streamKey). It uses the same two fields that equals
        // compares, so equal objects hash alike.
        return this.streamKey.hashCode() + (this.streamURL.hashCode() * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("CodeProviderResult(streamURL=");
        sb.append(this.streamURL);
        sb.append(", streamKey=");
        return TextUtils2.append(sb, this.streamKey, ")");
    }

    /**
     * Both arguments must be non-null. hashCode and the serializer call methods on these fields
     * without null checks.
     */
    public CodeProviderResult(String str, String str2) {
        Intrinsics.checkNotNullParameter(str, "streamURL");
        Intrinsics.checkNotNullParameter(str2, "streamKey");
        this.streamURL = str;
        this.streamKey = str2;
    }
}
