/*
 * One binding class serves two unrelated layouts. The public constructor fills the partner-screen
 * fields and nulls the dialog's fields; the private one, used by inflate, does the reverse.
 * Callers must read only the fields of the layout the binding was built for, since every other
 * field is null. getRoot returns the root of whichever layout was used.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.velvetro.swishLive.R;

/**
 * Views of two screens. The partner images screen (InlayUploadFragment, the 14-view constructor):
 * the image and wall cards with their titles (partnerImageTitle, partnerWallTitle), add buttons and
 * lists (inlayViewHorizontal, partnerWallList). The clip processing dialog (ProcessingCapsuleFragment,
 * {@link #inflate}): its step, clip count and percent texts, progress bar and close button.
 */
public final class InlayUploadBinding implements ViewBinding {
    private final View rootView;
    public final AppCompatImageButton partnerImageButton;
    public final AppCompatImageButton partnerWallButton;
    public final CardView partnerImageCard;
    public final LinearLayoutCompat partnerImageContainer;
    public final TextView partnerImageTitle;
    public final TextView partnerImageSubText;
    public final RecyclerView inlayViewHorizontal;
    public final TextView headerText;
    public final CardView partnerWallCard;
    public final LinearLayoutCompat partnerWallContainer;
    public final TextView partnerWallTitle;
    public final TextView partnerWallSubText;
    public final RecyclerView partnerWallList;
    public final TextView statusText;
    public final TextView countText;
    public final TextView percentText;
    public final ProgressBar progressBar;
    public final View closeButton;

    /**
     * Argument order matters: partnerImageText goes to partnerImageTitle and partnerImageList to
     * inlayViewHorizontal, and nothing checks which view is passed where, so swapped arguments
     * bind the wrong views without any error.
     */
    public InlayUploadBinding(ConstraintLayout rootView, AppCompatImageButton partnerImageButton,
            AppCompatImageButton partnerWallButton, CardView partnerImageCard, LinearLayoutCompat partnerImageContainer,
            TextView partnerImageText, TextView partnerImageSubText, RecyclerView partnerImageList, TextView headerText,
            CardView partnerWallCard, LinearLayoutCompat partnerWallContainer, TextView partnerWallText,
            TextView partnerWallSubText, RecyclerView partnerWallList) {
        this.rootView = rootView;
        this.partnerImageButton = partnerImageButton;
        this.partnerWallButton = partnerWallButton;
        this.partnerImageCard = partnerImageCard;
        this.partnerImageContainer = partnerImageContainer;
        this.partnerImageTitle = partnerImageText;
        this.partnerImageSubText = partnerImageSubText;
        this.inlayViewHorizontal = partnerImageList;
        this.headerText = headerText;
        this.partnerWallCard = partnerWallCard;
        this.partnerWallContainer = partnerWallContainer;
        this.partnerWallTitle = partnerWallText;
        this.partnerWallSubText = partnerWallSubText;
        this.partnerWallList = partnerWallList;
        // The processing dialog's fields stay null on the partner screen.
        this.statusText = null;
        this.countText = null;
        this.percentText = null;
        this.progressBar = null;
        this.closeButton = null;
    }

    private InlayUploadBinding(View rootView, TextView statusText, TextView countText, TextView percentText,
            ProgressBar progressBar, View closeButton) {
        this.rootView = rootView;
        // The partner screen's fields stay null on the processing dialog.
        this.partnerImageButton = null;
        this.partnerWallButton = null;
        this.partnerImageCard = null;
        this.partnerImageContainer = null;
        this.partnerImageTitle = null;
        this.partnerImageSubText = null;
        this.inlayViewHorizontal = null;
        this.headerText = null;
        this.partnerWallCard = null;
        this.partnerWallContainer = null;
        this.partnerWallTitle = null;
        this.partnerWallSubText = null;
        this.partnerWallList = null;
        this.statusText = statusText;
        this.countText = countText;
        this.percentText = percentText;
        this.progressBar = progressBar;
        this.closeButton = closeButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /** The clip processing dialog (R.layout.fragment_processing_capsule). */
    public static InlayUploadBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies only the layout params; it must be non-null when attachToParent is
        // true, since addView is called on it.
        View root = inflater.inflate(R.layout.fragment_processing_capsule, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The views are found with plain findViewById and not checked, so a view missing from the
        // layout leaves its field null instead of failing here.
        return new InlayUploadBinding(root, root.findViewById(R.id.processing_status_text),
                root.findViewById(R.id.processing_count_text), root.findViewById(R.id.processing_percent_text),
                root.findViewById(R.id.processing_progress_bar), root.findViewById(R.id.processing_close_button));
    }
}
