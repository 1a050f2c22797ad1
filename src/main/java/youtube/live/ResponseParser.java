/*
 * Deserializer that Fuel uses to turn a JSON response body into a RallaRaAPIFeedResponse with
 * kotlinx.serialization. The Response overload delegates to ResponseDeserializable's default
 * implementation. The String overload performs the actual decoding against
 * RallaRaAPIFeedResponse's serializer.
 */
package youtube.live;

import app.capsule.RallaRaAPIFeedResponse;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;
import com.github.kittinunf.fuel.core.Response;
import com.github.kittinunf.fuel.core.ResponseDeserializable;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.io.InputStream;
import java.io.Reader;

/**
 * Only the String and Response overloads yield a RallaRaAPIFeedResponse; the stream, byte and reader
 * overloads return nothing.
 */
public final class ResponseParser implements ResponseDeserializable<RallaRaAPIFeedResponse> {
    /**
     * A single shared instance; the class holds no state.
     */
    public static final ResponseParser INSTANCE = new ResponseParser();

    /**
     * decodeFromString throws on malformed JSON or a missing required field, so this overload
     * reports bad input as an exception and never as null.
     */
    @Override
    public final RallaRaAPIFeedResponse deserialize(String str) {
        // Builds a new JSON format, ignoring unknown keys, on every call.
        return JsonKt.Json(Json.Default, builder -> {
            builder.setIgnoreUnknownKeys(true);
            return Unit.INSTANCE;
        }).decodeFromString(RallaRaAPIFeedResponse.Companion.serializer(), str);
    }

    @Override
    public final RallaRaAPIFeedResponse deserialize(InputStream inputStream) {
        // A null stream fails this check before the method reaches its return.
        Intrinsics.checkNotNullParameter(inputStream, "inputStream");
        return null;
    }

    @Override
    public final RallaRaAPIFeedResponse deserialize(byte[] bArr) {
        Intrinsics.checkNotNullParameter(bArr, "bytes");
        return null;
    }

    @Override
    public final RallaRaAPIFeedResponse deserialize(Response response) {
        // Routes the response through the library's default implementation, which picks among the
        // overloads of this class.
        return ResponseDeserializable.DefaultImpls.deserialize(this, response);
    }

    @Override
    public final RallaRaAPIFeedResponse deserialize(Reader reader) {
        return null;
    }
}
