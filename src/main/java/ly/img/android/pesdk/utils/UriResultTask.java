/*
 * Connects a ResultCallback to a URI export. complete exports through UriExporter with the stored
 * activity, export config and two name strings, then passes the returned Uri to the callback.
 * cancel instead passes null, so the callback is invoked on either path.
 */
package ly.img.android.pesdk.utils;

import android.app.Activity;
import android.net.Uri;

import app.config.ExportConfig;
import app.export.UriExporter;
import app.lambdas.DispatchLambda;
import app.live.functions.OneArgFunction;
import app.results.ResultCallback;
import ly.img.android.pesdk.ui.activity.EditorActivity;

public final class UriResultTask implements ResultCallback {
    public final OneArgFunction callback;
    public final Activity activity;
    public final ExportConfig exportConfig;
    public final String authority;
    public final String fileName;

    public UriResultTask(EditorActivity activity, String fileName, String uri, DispatchLambda dispatchLambda,
                           ExportConfig exportConfig) {
        this.callback = dispatchLambda;
        this.activity = activity;
        this.exportConfig = exportConfig;
        this.authority = fileName;
        this.fileName = uri;
    }

    /**
     * The callback receives null here, which lets it tell a cancel apart from a completed export.
     */
    @Override
    public final void cancel() {
        callback.invoke(null);
    }

    /**
     * The export runs on the calling thread, and the callback is invoked only after UriExporter
     * returns.
     */
    @Override
    public final void complete() {
        Uri uri = UriExporter.export(activity, exportConfig, authority, fileName);
        callback.invoke(uri);
    }
}
