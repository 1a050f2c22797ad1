/*
 * Binds one onboarding page: a ConstraintLayout root holding a single ImageView. It is built only
 * through inflate, which looks the image up by id once.
 */
package com.velvetro.swishLive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.velvetro.swishLive.R;

/**
 * Views of R.layout.onboarding_detail: one onboarding page's image.
 */
public final class OnboardingDetailBinding {
    public final ConstraintLayout root;
    public final ImageView imageView;

    private OnboardingDetailBinding(ConstraintLayout root, ImageView imageView) {
        this.root = root;
        this.imageView = imageView;
    }

    public static OnboardingDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.onboarding_detail, parent, attachToParent);
        // The image lookup is unchecked, so a page layout without that id gives a binding whose
        // imageView is null.
        return new OnboardingDetailBinding((ConstraintLayout) view, ViewBindings.findChildViewById(view, R.id.onboarding_detail_image));
    }
}
