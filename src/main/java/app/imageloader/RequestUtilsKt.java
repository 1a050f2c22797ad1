/*
 * Builds default image request options once at class load. One helper decides from a request's
 * precision whether to skip it. Another resolves a drawable from an explicit drawable, a resource
 * id or a fallback, in that order.
 */
package app.imageloader;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.drawable.DrawableTarget;
import app.enums.EffectStateIndex;
import app.fragment.effects.FragmentEffectUtils;
import app.request.ImageRequest;
import app.request.ImageRequestDefaults;
import app.resolver.ResultFetcher;
import app.resolver.StaticResultFetcher;
import app.resolver.ViewResultFetcher;
import app.resources.ResourceUtils;
import app.transition.TransitionFactories;
import app.transition.TransitionFactory;

import coil.target.GenericViewTarget;

import kotlin.NoWhenBranchMatchedException;

public abstract class RequestUtilsKt {
    public static final ImageRequestDefaults defaultRequestOptions;

    static {
        CoroutineDispatcher context = Dispatchers.getDefault();
        MainCoroutineDispatcher dispatcher = Dispatchers.getMain().getImmediate();
        CoroutineDispatcher background = Dispatchers.getIO();
        TransitionFactory transitions = TransitionFactories.DEFAULT;
        Bitmap.Config config = BitmapUtils.defaultConfig;
        // Main.immediate skips a re-dispatch when the caller is already on the main thread. The IO
        // dispatcher fills all three background slots, and the positional arguments must match the
        // ImageRequestDefaults constructor.
        defaultRequestOptions = new ImageRequestDefaults(dispatcher, background, background, background, transitions, 3, config, true, false, null, null, null, 1, 1, 1);
    }

    public static final boolean shouldSkipRequest(ImageRequest request) {
        // Outcome by precision ordinal: 0 gives false and 1 gives true. Ordinal 2 gives true only
        // when the options define no fetcher and the request's fetcher is a StaticResultFetcher.
        // Any other ordinal throws NoWhenBranchMatchedException.
        int state = EffectStateIndex.ordinal(request.precision);
        boolean skip = false;
        if (state != 0) {
            if (state != 1) {
                if (state != 2) {
                    throw new NoWhenBranchMatchedException();
                }
                ResultFetcher fetcher = request.definedOptions.fetcher;
                ResultFetcher fallbackFetcher = request.fetcher;
                if (fetcher != null || !(fallbackFetcher instanceof StaticResultFetcher)) {
                    DrawableTarget target = request.target;
                    if (target instanceof GenericViewTarget && fallbackFetcher instanceof ViewResultFetcher) {
                        ((GenericViewTarget) target).getClass();
                    }
                    return skip;
                }
            }
            skip = true;
        }
        return skip;
    }

    /**
     * An explicit drawable always wins. Otherwise a resource id of 0 yields null even when a
     * fallback exists, and a null id yields the fallback. For example, a null drawable, id 0 and
     * fallback X return null.
     */
    public static final Drawable resolveDrawable(ImageRequest request, Drawable drawable, Integer resId, Drawable fallback) {
        if (drawable == null) {
            if (resId != null) {
                if (resId.intValue() == 0) {
                    drawable = null;
                } else {
                    Context context = request.context;
                    int intValue = resId;
                    Drawable resolved = ResourceUtils.getDrawable(context, intValue);
                    // A nonzero id that loads no drawable throws IllegalStateException, with a
                    // message built from that id.
                    if (resolved == null) {
                        String message = FragmentEffectUtils.concatWithInt("Invalid resource ID: ", intValue);
                        throw new IllegalStateException(message.toString());
                    }
                    drawable = resolved;
                }
            } else {
                drawable = fallback;
            }
        }
        return drawable;
    }
}
