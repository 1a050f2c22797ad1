/*
 * Binds the onboarding layout: a ViewPager of pages and three buttons around it. inflate looks
 * each view up by id once, and the pager's content and the buttons' actions are set by whoever
 * inflates it.
 */
package com.velvetro.swishLive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.velvetro.swishLive.R;

/**
 * Views of R.layout.onboarding: the pager and its back, finish and next controls.
 */
public final class OnboardingBinding {
    public final ConstraintLayout root;
    public final ViewPager contentView;
    /**
     * firstView, secondView and thirdView are filled in that order from the back, finish and next
     * buttons' ids. So firstView is the back button and thirdView is the next button, whatever
     * their names suggest.
     */
    public final Button firstView;
    public final Button secondView;
    public final Button thirdView;

    private OnboardingBinding(ConstraintLayout root, ViewPager contentView, Button firstView, Button secondView, Button thirdView) {
        this.root = root;
        this.contentView = contentView;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
    }

    /**
     * The lookups are unchecked, so an id missing from the layout leaves its field null.
     */
    public static OnboardingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.onboarding, parent, attachToParent);
        return new OnboardingBinding((ConstraintLayout) view,
                ViewBindings.findChildViewById(view, R.id.onboarding_pager),
                ViewBindings.findChildViewById(view, R.id.onboarding_back_button),
                ViewBindings.findChildViewById(view, R.id.onboarding_finish_button),
                ViewBindings.findChildViewById(view, R.id.onboarding_next_button));
    }
}
