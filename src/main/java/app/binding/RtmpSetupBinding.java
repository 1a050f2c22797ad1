/*
 * Inflates the RTMP setup form and keeps its views in final fields. inflate builds the layout,
 * casts the returned view to LinearLayout and resolves the four text fields and two buttons by id
 * in one pass. The fields are public and final, so a screen reads the typed values and hooks the
 * buttons straight off the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.velvetro.swishLive.R;

/**
 * Views of R.layout.fragment_rtmp_setup: the ingest address, stream key, user and password fields, the start button
 * and the back button.
 */
public final class RtmpSetupBinding {
    public final LinearLayout root;
    public final EditText textViewIngestUrl;
    public final EditText textViewStreamKey;
    public final EditText textViewUsername;
    public final EditText textViewPassword;
    /**
     * Bound to the start button id; button1 below is bound to the back button id.
     */
    public final Button button;
    public final Button button1;

    private RtmpSetupBinding(LinearLayout root, EditText textViewIngestUrl, EditText textViewStreamKey,
                             EditText textViewUsername, EditText textViewPassword, Button button, Button button1) {
        this.root = root;
        this.textViewIngestUrl = textViewIngestUrl;
        this.textViewStreamKey = textViewStreamKey;
        this.textViewUsername = textViewUsername;
        this.textViewPassword = textViewPassword;
        this.button = button;
        this.button1 = button1;
    }

    public static RtmpSetupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_rtmp_setup, parent, attachToParent);
        // Each lookup result is passed on unchecked, so a view missing from the layout arrives as
        // a null field.
        return new RtmpSetupBinding((LinearLayout) view,
                ViewBindings.findChildViewById(view, R.id.rtmp_setup_ingest_url),
                ViewBindings.findChildViewById(view, R.id.rtmp_setup_stream_key),
                ViewBindings.findChildViewById(view, R.id.rtmp_setup_username),
                ViewBindings.findChildViewById(view, R.id.rtmp_setup_password),
                ViewBindings.findChildViewById(view, R.id.rtmp_setup_start_button),
                ViewBindings.findChildViewById(view, R.id.rtmp_setup_back_button));
    }
}
