package ra;

import android.content.Context;

import com.pedro.rtplibrary.view.OpenGlView;

import fa.d_2;

import v7.e_2;

public final class a_2 extends pa.a_2 {
    public final d_2 o;

    public a_2(OpenGlView openGlView, e_2 callback) {
        super(openGlView);
        this.o = new d_2(callback);
    }

    public a_2(Context context, e_2 callback) {
        super(context);
        this.o = new d_2(callback);
    }
}
