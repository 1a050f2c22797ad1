/*
 * Gathers the offers screen's views into one object: the header texts, the offers list hosted in a
 * ComposeView, the two Groups that show or hide sets of views together, the two buttons and the
 * progress bar. inflate builds it from the layout in one pass, and the private constructor fills
 * every field from those lookups, so the fields never change afterwards.
 */
package com.velvetro.swishLive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBindings;

import com.velvetro.swishLive.R;

/**
 * Views of R.layout.fragment_offers: the header, the offers list (a ComposeView, also read as
 * composeView), the subscribed group, the get-started and try-again buttons, the text group and
 * the progress bar.
 */
public final class FragmentOffersBinding {
    public final ConstraintLayout root;
    public final TextView headerTitle;
    public final TextView headerSubtitle;
    public final ComposeView offersList;
    /**
     * This is the same ComposeView as offersList and is never looked up on its own. Both fields
     * point to one view, so content set through either one replaces what the other shows.
     */
    public final ComposeView composeView;
    public final Group subscribedGroup;
    public final Group textLayout;
    public final Button getStartedButton;
    public final Button tryAgainButton;
    public final ProgressBar progressBar;

    private FragmentOffersBinding(ConstraintLayout root, TextView headerTitle, TextView headerSubtitle, ComposeView offersList,
                                  Group subscribedGroup, Group textLayout, Button getStartedButton, Button tryAgainButton,
                                  ProgressBar progressBar) {
        this.root = root;
        this.headerTitle = headerTitle;
        this.headerSubtitle = headerSubtitle;
        this.offersList = offersList;
        this.composeView = offersList;
        this.subscribedGroup = subscribedGroup;
        this.textLayout = textLayout;
        this.getStartedButton = getStartedButton;
        this.tryAgainButton = tryAgainButton;
        this.progressBar = progressBar;
    }

    /**
     * The lookups are not checked, so an id the layout lacks leaves its field null. The nine
     * lookups feed the constructor in its parameter order, so a new view must be added at the same
     * place in both.
     */
    public static FragmentOffersBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_offers, parent, attachToParent);
        return new FragmentOffersBinding((ConstraintLayout) view,
                ViewBindings.findChildViewById(view, R.id.offers_header_title),
                ViewBindings.findChildViewById(view, R.id.offers_header_subtitle),
                ViewBindings.findChildViewById(view, R.id.offers_list),
                ViewBindings.findChildViewById(view, R.id.offers_subscribed_group),
                ViewBindings.findChildViewById(view, R.id.offers_text_group),
                ViewBindings.findChildViewById(view, R.id.offers_get_started_button),
                ViewBindings.findChildViewById(view, R.id.offers_try_again_button),
                ViewBindings.findChildViewById(view, R.id.offers_progress_bar));
    }
}
