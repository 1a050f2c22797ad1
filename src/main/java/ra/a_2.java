/*
 * Extends pa.a_2, built from either an OpenGlView or a Context, and in both cases creates a
 * StreamController from the given StreamConfig, kept in the final field o.
 */
package ra;

import android.content.Context;

import com.pedro.rtplibrary.view.OpenGlView;

import rtmp.StreamController;

import checker.StreamConfig;

public final class a_2 extends pa.a_2 {
    public final StreamController o;

    public a_2(OpenGlView openGlView, StreamConfig callback) {
        super(openGlView);
        this.o = new StreamController(callback);
    }

    public a_2(Context context, StreamConfig callback) {
        super(context);
        this.o = new StreamController(callback);
    }
}
