/*
 * One click handler for ClipsMountResultFragment buttons, where the action code picks the
 * behaviour: 0 launches ShowFileResultCoroutine and any code other than 0 or 1 launches
 * HideProgressCoroutine, both in the view's lifecycle scope, while 1 shares the result video
 * through a chooser. The fragment is the only state; nothing is kept between clicks.
 */
package app.capsules;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.velvetro.swishLive.ui.capsules.ClipsMountResultFragment;

import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class ClipsActionClickListener implements View.OnClickListener {
    public final int action;
    public final ClipsMountResultFragment fragment;

    public ClipsActionClickListener(ClipsMountResultFragment clipsMountResultFragment, int action) {
        this.action = action;
        this.fragment = clipsMountResultFragment;
    }

    @Override
    public final void onClick(View view) {
        String string;
        String str = null;
        int action = this.action;
        ClipsMountResultFragment fragment = this.fragment;
        switch (action) {
            case 0:
                int showDefault = ClipsMountResultFragment.defaultValue;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                LifecycleOwner viewLifecycleOwner = fragment.getViewLifecycleOwner();
                Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "getViewLifecycleOwner(...)");
                // The view lifecycle scope cancels the coroutine when the fragment's view is
                // destroyed; getViewLifecycleOwner throws if the click arrives while no view
                // exists.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShowFileResultCoroutine(fragment, null));
                return;
            case 1:
                int shareDefault = ClipsMountResultFragment.defaultValue;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                BaseBundle arguments = fragment.getArguments();
                // A missing arguments bundle or fileUrl key gives a null Uri, and the SEND intent
                // is still built with a null stream extra.
                Uri parse = (arguments == null || (string = arguments.getString("fileUrl")) == null) ? null : Uri.parse(string);
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.STREAM", parse);
                intent.setType("video/mp4");
                Context context = fragment.getContext();
                // Without a context nothing is started; the chooser title is read from a string
                // resource and stays null if the second getContext() call returns null.
                if (context != null) {
                    Context chooserContext = fragment.getContext();
                    if (chooserContext != null) {
                        str = chooserContext.getString(2132017250);
                    }
                    context.startActivity(Intent.createChooser(intent, str));
                    return;
                }
                return;
            default:
                int hideDefault = ClipsMountResultFragment.defaultValue;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                LifecycleOwner lifecycleOwner = fragment.getViewLifecycleOwner();
                Intrinsics.checkNotNullExpressionValue(lifecycleOwner, "getViewLifecycleOwner(...)");
                // Launched like case 0, so this coroutine is also cancelled with the fragment's
                // view.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(lifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new HideProgressCoroutine(fragment, null));
                return;
        }
    }
}
