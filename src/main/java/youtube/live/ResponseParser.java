package youtube.live;

import app.capsule.FeedResponse;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;
import config.JsonSettings;
import display.DisplayUtils;
import http.Response;
import http.ResponseDeserializable;
import kotlin.jvm.internal.Intrinsics;

import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Only the String and Response overloads yield a FeedResponse; the stream, byte and reader
 * overloads return nothing.
 */
public final class ResponseParser implements ResponseDeserializable {
    public static final ResponseParser INSTANCE = new ResponseParser();

    @Override
    public final Object deserialize(String str) {
        // Builds a new JSON format from JsonSettings.builder on every call.
        return (FeedResponse) JsonKt.Json(Json.Default, JsonSettings.builder).decodeFromString(FeedResponse.Companion.serializer(), str);
    }

    @Override
    public final void deserialize(InputStream inputStream) {
        Intrinsics.checkNotNullParameter(inputStream, "inputStream");
    }

    @Override
    public final void deserialize(byte[] bArr) {
        Intrinsics.checkNotNullParameter(bArr, "bytes");
    }

    @Override
    public final Object deserialize(Response response) {
        return (FeedResponse) DisplayUtils.deserialize(this, response);
    }

    @Override
    public final void deserialize(InputStreamReader inputStreamReader) {
    }
}
