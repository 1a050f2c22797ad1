/*
 * Pairs a response status string with one nested StreamHubApiData record.
 * StreamHubApiResultSerializer decodes it and requires both parts. Equality, hash and text form
 * cover both fields.
 */
package youtube.live;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlin.jvm.internal.Intrinsics;

@Serializable
public final class StreamHubApiResult {
    public static final StreamHubApiResultCompanion Companion = new StreamHubApiResultCompanion();
    public final StreamHubApiData data;
    public final String resp;

    /**
     * Mask bit 0 stands for resp and bit 1 for data. For example, input with only data gives mask
     * 2, and 2 & 3 = 2, which is not 3, so it throws.
     */
    public StreamHubApiResult(int i, String str, StreamHubApiData streamHubApiData) {
        if (3 != (i & 3)) {
            PluginExceptionsKt.throwMissingFieldException(i, 3, StreamHubApiResultSerializer.descriptor);
            throw null;
        }
        this.resp = str;
        this.data = streamHubApiData;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StreamHubApiResult)) {
            return false;
        }
        StreamHubApiResult streamHubApiResult = (StreamHubApiResult) obj;
        return Intrinsics.areEqual(this.resp, streamHubApiResult.resp) && Intrinsics.areEqual(this.data, streamHubApiResult.data);
    }

    public final int hashCode() {
        // hash = 31 * h(resp) + h(data). It uses the same two fields as equals, so equal results
        // hash alike.
        return this.data.hashCode() + (this.resp.hashCode() * 31);
    }

    public final String toString() {
        return "StreamHubAPIResult(resp=" + this.resp + ", data=" + this.data + ")";
    }
}
