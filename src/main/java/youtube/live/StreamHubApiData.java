/*
 * Holds one record of nine strings: id, title, description, image, start, end, stream URL, stream
 * key and app key. It is decoded and encoded by StreamHubApiDataSerializer. Its only constructor
 * is the masked one the serializer calls, and that constructor requires every field. Equality,
 * hashing and the text form all cover all nine fields, so two records are equal only when every
 * string matches.
 */
package youtube.live;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlin.jvm.internal.Intrinsics;
import text.TextUtils2;
import hashing.HashCombiner;

@Serializable
public final class StreamHubApiData {
    public static final StreamHubApiDataCompanion Companion = new StreamHubApiDataCompanion();
    public final String descr;
    public final String end;
    public final String id;
    public final String img;
    public final String start;
    public final String streamkey;
    public final String streamurl;
    /**
     * appkey is stored under a different element name than its field name: the ninth entry in the
     * serializer's descriptor. Input must use that key to fill it.
     */
    public final String appkey;
    public final String title;

    /**
     * Requires all nine presence bits. 511 is 2^9 − 1 (binary 111111111), one bit per field in
     * descriptor order. For example, input without appkey gives mask 255, and 255 & 511 = 255,
     * which is not 511, so it throws before any field is assigned.
     */
    public StreamHubApiData(int i, String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9) {
        if (511 != (i & 511)) {
            PluginExceptionsKt.throwMissingFieldException(i, 511, StreamHubApiDataSerializer.descriptor);
            throw null;
        }
        this.id = str;
        this.title = str2;
        this.descr = str3;
        this.img = str4;
        this.start = str5;
        this.end = str6;
        this.streamurl = str7;
        this.streamkey = str8;
        this.appkey = str9;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StreamHubApiData)) {
            return false;
        }
        StreamHubApiData streamHubApiData = (StreamHubApiData) obj;
        return Intrinsics.areEqual(this.id, streamHubApiData.id) && Intrinsics.areEqual(this.title, streamHubApiData.title) && Intrinsics.areEqual(this.descr, streamHubApiData.descr) && Intrinsics.areEqual(this.img, streamHubApiData.img) && Intrinsics.areEqual(this.start, streamHubApiData.start) && Intrinsics.areEqual(this.end, streamHubApiData.end) && Intrinsics.areEqual(this.streamurl, streamHubApiData.streamurl) && Intrinsics.areEqual(this.streamkey, streamHubApiData.streamkey) && Intrinsics.areEqual(this.appkey, streamHubApiData.appkey);
    }

    public final int hashCode() {
        // Chains HashCombiner.combine through the fields from id to streamkey, starting from 31 *
        // h(id), then adds h(appkey). Every field compared in equals takes part, so equal records
        // hash alike. id and appkey must be non-null for their hashCode calls.
        return this.appkey.hashCode() + HashCombiner.combine(this.streamkey, HashCombiner.combine(this.streamurl, HashCombiner.combine(this.end, HashCombiner.combine(this.start, HashCombiner.combine(this.img, HashCombiner.combine(this.descr, HashCombiner.combine(this.title, this.id.hashCode() * 31, 31), 31), 31), 31), 31), 31), 31);
    }

    public final String toString() {
        // The text prefix is spelled StreamHubAPIData, which differs in case from the class name.
        StringBuilder sb = new StringBuilder("StreamHubAPIData(id=");
        sb.append(this.id);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", descr=");
        sb.append(this.descr);
        sb.append(", img=");
        sb.append(this.img);
        sb.append(", start=");
        sb.append(this.start);
        sb.append(", end=");
        sb.append(this.end);
        sb.append(", streamurl=");
        sb.append(this.streamurl);
        sb.append(", streamkey=");
        sb.append(this.streamkey);
        sb.append(", appkey=");
        return TextUtils2.append(sb, this.appkey, ")");
    }
}
