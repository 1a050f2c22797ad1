/*
 * Reads the bodet.json asset as UTF-8 text into one string and decodes it into the list of
 * BodetMessage layouts that BodetData matches frames against. The single stateless INSTANCE serves
 * all calls.
 */
package app.capsule;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.List;

import org.json.JSONException;

import kotlin.io.CloseableKt;
import app.capsules.callbacks.JsonConfigurer;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;
import logging.Log2;
import logging.Logger2;
import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;

/**
 * Loads the Bodet message layouts from the bodet.json asset.
 */
public final class FeaturesLoader {

    public static final int $stable = 0;
    public static final FeaturesLoader INSTANCE = new FeaturesLoader();

    private FeaturesLoader() {}

    /**
     * Returns null only when a JSONException is caught; any other exception, including a failure
     * to open the asset, reaches the caller.
     */
    public final List<BodetMessage> load(Context from) {
        try {
            InputStream stream = from.getAssets().open("bodet.json");
            Charset charset = Charsets.UTF_8;
            Reader streamReader = new InputStreamReader(stream, charset);
            // An InputStreamReader is never a BufferedReader, so the branch that wraps it in an
            // 8192-char buffer is always taken.
            BufferedReader reader = streamReader instanceof BufferedReader ? (BufferedReader) streamReader : new BufferedReader(streamReader, 8192);
            String mainString;
            try {
                mainString = TextStreamsKt.readText(reader);
            } catch (Throwable e) {
                // closeFinally closes the reader and attaches any close failure to e as suppressed
                // before e is rethrown.
                CloseableKt.closeFinally(reader, e);
                throw e;
            }
            CloseableKt.closeFinally(reader, null);

            // Decoder settings start from Json.Default and are adjusted by JsonConfigurer.
            Json json = JsonKt.Json(Json.Default, JsonConfigurer.INSTANCE);
            KSerializer elementSerializer = BodetMessage.Companion.serializer();
            // The asset must hold a JSON array at top level, with each element decoded by
            // BodetMessage's serializer.
            return (List) json.decodeFromString(new ArrayListSerializer(elementSerializer), mainString);
        } catch (Exception e) {
            if (!(e instanceof JSONException)) {
                throw rethrow(e);
            }
            Logger2 logger = Log2.logger;
            logger.tag("FeaturesLoader");
            logger.error("Error in loadFeatures : " + e);
            return null;
        }
    }

    // Lets exceptions other than JSONException (e.g. IOException) propagate without being declared.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
