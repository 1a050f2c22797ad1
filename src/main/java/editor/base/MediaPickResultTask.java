/*
 * Worker task that turns the result of a media-pick activity into VideoPart entries for a composer
 * view. Only a successful result with data is handled: multiple picks are read from ClipData, a
 * single pick from getData. Each URI is resolved through the composer's state handler and kept
 * only if its video format can be read. The collected list is passed to the main thread in a
 * ComposerTask.
 */
package editor.base;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.util.ArrayList;

import authorization.SdkContext;
import composition.VideoPart;
import ly.img.android.pesdk.ui.widgets.VideoComposerView;
import ly.img.android.pesdk.ui.widgets.ComposerRef;
import ly.img.android.pesdk.utils.SharedTask;
import ly.img.android.pesdk.utils.ThreadUtils;
import tasks.ComposerTask;
import uris.UriResolver;
import ly.img.android.pesdk.backend.decoder.VideoSource;

public final class MediaPickResultTask extends SharedTask {
    public final ComposerRef view;
    public final int resultCode;
    public final Intent data;

    public MediaPickResultTask(ComposerRef composer, int resultCode, Intent data) {
        super("onActivityResult", 0);
        this.view = composer;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public final void run() {
        int i = VideoComposerView.DEFAULT_INDEX;
        VideoComposerView host = this.view.composer;
        Intent dataIntent = this.data;
        // -1 is Activity.RESULT_OK; a cancelled result or null data does nothing at all, with no
        // toast and no ComposerTask.
        if (dataIntent != null && this.resultCode == -1) {
            ArrayList list = new ArrayList<>();
            ClipData clipData = dataIntent.getClipData();
            Uri uri;
            // ClipData is checked first, so when both are present the single data URI is ignored.
            if (clipData != null) {
                int sizeInt = clipData.getItemCount();
                int i1;
                for (i1 = 0; i1 < sizeInt; ++i1) {
                    Uri nativeUri;
                    ClipData.Item clipItem = clipData.getItemAt(i1);
                    uri = clipItem.getUri();
                    nativeUri = null;
                    if (uri != null) {
                        nativeUri = UriResolver.resolve(host.getStateHandler(), uri);
                    }
                    // Items whose URI is null, fails to resolve or has no readable format are
                    // dropped silently; a new VideoSource is created for the part after the probe.
                    if (nativeUri != null && (VideoSource.create(nativeUri).fetchFormatInfo() != null)) {
                        list.add(new VideoPart(VideoSource.create(nativeUri), 0L, -1L));
                    }
                }
            } else {
                Uri nativeUri = dataIntent.getData();
                uri = null;
                if (nativeUri != null) {
                    uri = UriResolver.resolve(host.getStateHandler(), nativeUri);
                }
                // A single pick that cannot be resolved or read leaves the list empty and shows a
                // toast instead.
                if ((uri != null) && (VideoSource.create(uri).fetchFormatInfo() != null)) {
                    list.add(new VideoPart(VideoSource.create(uri), 0L, -1L));
                } else {
                    // This worker has no Looper, so the toast is shown from the main thread.
                    ThreadUtils.runOnMain(() -> Toast.makeText(SdkContext.getContext(), 2132017547, 1).show());
                }
            }
            // Posted on both paths, even with an empty list, for example when a single pick failed
            // or no clip item passed the check.
            ThreadUtils.runOnMain(new ComposerTask(20, list, host));
        }
    }
}
