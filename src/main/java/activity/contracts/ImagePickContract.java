/*
 * Implements one activity-result contract whose behaviour is chosen by kind: picking content by
 * MIME type, requesting one runtime permission, capturing a photo into a given Uri, launching an
 * IntentSender request, or, for any other kind, opening the crop activity. getSynchronousResult
 * may answer before launch; otherwise createIntent builds the launch intent and parseResult reads
 * the reply, each switching on kind. Inputs are typed Object and cast per kind, so callers must
 * pass a String, Uri, IntentSenderRequest or CropImageContractOptions that matches.
 */
package activity.contracts;

import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageContractOptions;
import com.canhub.cropper.CropImageOptions;

import kotlin.jvm.internal.Intrinsics;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.IntentSenderRequest;

import com.canhub.cropper.CropImageActivity;

public final class ImagePickContract extends ResultContract {
    // 0: get content, 1: request permission, 2: take picture, 3: intent sender, other: crop image
    public final int kind;

    /**
     * kind is not range-checked, so any value other than 0 to 3 selects the crop branches.
     */
    public ImagePickContract(int kind) {
        this.kind = kind;
    }

    public final Intent buildInputIntent(ComponentActivity context, String str) {
        Intent intent;
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(str, "input");
                intent = new Intent("android.intent.action.GET_CONTENT").addCategory("android.intent.category.OPENABLE").setType(str);
                Intrinsics.checkNotNullExpressionValue(intent, "Intent(Intent.ACTION_GET…          .setType(input)");
                return intent;
            default:
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(str, "input");
                String[] streamView = new String[]{str};
                intent = new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS").putExtra("androidx.activity.result.contract.extra.PERMISSIONS", streamView);
                Intrinsics.checkNotNullExpressionValue(intent, "Intent(ACTION_REQUEST_PE…EXTRA_PERMISSIONS, input)");
                return intent;
        }
    }

    /**
     * A non-null result lets the launch be skipped; kind 0 never has one, while the default branch
     * returns TRUE when the permission is already held, since checkSelfPermission returns 0 for
     * PERMISSION_GRANTED.
     */
    public final SynchronousResult<Object> checkInput(Context context, String str) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(str, "input");
                return null;
            default:
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(str, "input");
                return ContextCompat.checkSelfPermission(context, str) == 0 ? new SynchronousResult<>(Boolean.TRUE) : null;
        }
    }

    /**
     * The first argument is the result code; for kind 1 the answer is true if any grant result is
     * 0, e.g. {-1, 0} gives true, and false for a null intent, a code other than RESULT_OK (-1),
     * or a missing or empty array.
     */
    public final Boolean parseGrantResult(int streamView, Intent intent) {
        boolean granted = false;
        switch (this.kind) {
            case 1:
                if (intent == null || streamView != -1) {
                    return granted;
                }
                int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
                if (grantResults != null) {
                    for (int grantResult : grantResults) {
                        if (grantResult == 0) {
                            granted = true;
                            break;
                        }
                    }
                }
                return granted;
            default:
                // Kind 2 reaches this branch: no intent data is read, and only RESULT_OK gives
                // true.
                return streamView == -1 ? true : granted;
        }
    }

    @Override
    public final Intent createIntent(Context context, Object input) {
        // Label order does not matter: kind 3 has an empty label that leaves the switch for the
        // IntentSender code below, and every unmatched kind runs the crop branch listed first.
        switch (this.kind) {
            default: {
                CropImageContractOptions request = (CropImageContractOptions) input;
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(request, "input");
                CropImageOptions options = request.getCropImageOptions();
                Intent intent = new Intent(context, CropImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", request.getUri());
                bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
                intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
                return intent;
            }
            case 0: {
                String text = (String) input;
                // The cast requires a ComponentActivity; any other Context throws
                // ClassCastException here.
                return this.buildInputIntent((ComponentActivity) context, text);
            }
            case 1: {
                String text = (String) input;
                return this.buildInputIntent((ComponentActivity) context, text);
            }
            case 2: {
                Uri uri = (Uri) input;
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(uri, "input");
                // The output extra is MediaStore.EXTRA_OUTPUT, so the photo goes to the caller's
                // Uri and parseResult only reports success.
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE").putExtra("output", uri);
                Intrinsics.checkNotNullExpressionValue(intent, "Intent(MediaStore.ACTION…tore.EXTRA_OUTPUT, input)");
                return intent;
            }
            case 3:
        }
        IntentSenderRequest request = (IntentSenderRequest) input;
        Intent intent = new Intent("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST");
        Intent fillInIntent = request.getFillInIntent();
        if (fillInIntent != null) {
            // An activity-options bundle stashed in the fill-in intent is moved onto the outer
            // intent and removed from the fill-in, so it no longer travels as a fill-in extra.
            Bundle bundleExtra = fillInIntent.getBundleExtra("androidx.activity.result.contract.extra.ACTIVITY_OPTIONS_BUNDLE");
            if (bundleExtra != null) {
                intent.putExtra("androidx.activity.result.contract.extra.ACTIVITY_OPTIONS_BUNDLE", bundleExtra);
                fillInIntent.removeExtra("androidx.activity.result.contract.extra.ACTIVITY_OPTIONS_BUNDLE");
                // With the fragment flag set, the request is rebuilt from the same sender, flags
                // mask and flags values but with a null fill-in intent.
                if (fillInIntent.getBooleanExtra("androidx.fragment.extra.ACTIVITY_OPTIONS_BUNDLE", false)) {
                    IntentSender intentSender = request.getIntentSender();
                    Intrinsics.checkNotNullParameter(intentSender, "intentSender");
                    request = new IntentSenderRequest(intentSender, null, request.getFlagsMask(), request.getFlagsValues());
                }
            }
        }
        intent.putExtra("androidx.activity.result.contract.extra.INTENT_SENDER_REQUEST", request);
        // Level 2 is Log.VERBOSE, so the intent is logged only when verbose logging is enabled for
        // the FragmentManager tag.
        if (Log.isLoggable("FragmentManager", 2)) {
            Log.v("FragmentManager", "CreateIntent created the following intent: " + intent);
        }
        return intent;
    }

    @Override
    public final SynchronousResult<Object> getSynchronousResult(Context context, Object input) {
        // Kinds 0 and 2 always return null and so always launch; only kind 1 can answer early, and
        // the rest use the base, which returns null.
        switch (this.kind) {
            case 0: {
                return this.checkInput(context, (String) input);
            }
            case 1: {
                return this.checkInput(context, (String) input);
            }
            case 2: {
                Uri uri = (Uri) input;
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(uri, "input");
                return null;
            }
            default: {
                return super.getSynchronousResult(context, input);
            }
        }
    }

    @Override
    public final Object parseResult(int resultCode, Intent intent) {
        switch (this.kind) {
            default: {
                // A missing intent or extra, or a parcelable of another type, yields
                // CancelledResult, as does result code 0 (RESULT_CANCELED) even with a valid
                // result.
                Parcelable parcelable = intent != null ? intent.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT") : null;
                CropImage.ActivityResult result = parcelable instanceof CropImage.ActivityResult ? (CropImage.ActivityResult) parcelable : null;
                if (result == null) return CropImage.CancelledResult.INSTANCE;
                if (resultCode == 0) return CropImage.CancelledResult.INSTANCE;
                return result;
            }
            case 0: {
                // Only RESULT_OK (-1) keeps the intent, so a cancelled pick returns null rather
                // than a Uri.
                if (resultCode != -1) {
                    intent = null;
                }
                return intent != null ? intent.getData() : null;
            }
            case 1: {
                return this.parseGrantResult(resultCode, intent);
            }
            case 2: {
                return this.parseGrantResult(resultCode, intent);
            }
            case 3:
        }
        return new ActivityResult(resultCode, intent);
    }
}
