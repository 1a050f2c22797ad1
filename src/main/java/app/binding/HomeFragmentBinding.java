/*
 * Binds an inflated home layout. The three buttons are looked up in order, and the binding is
 * built only when all are present. There is no inflate here, so the caller inflates the layout and
 * passes its root.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvetro.swishLive.R;
import com.velvetro.swishLive.ui.home.HomeButtonView;

/**
 * Views of the home screen (R.layout.home_fragment): its three action buttons.
 */
public final class HomeFragmentBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final HomeButtonView firstButton;
    public final HomeButtonView secondButton;
    public final HomeButtonView thirdButton;

    private HomeFragmentBinding(LinearLayout rootView, HomeButtonView firstButton, HomeButtonView secondButton,
                                HomeButtonView thirdButton) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    public static HomeFragmentBinding bind(View rootView) {
        // id tracks the current lookup, so a missing button is reported by its own resource name.
        int id = R.id.home_first_button;
        HomeButtonView firstButton = ViewBindings.findChildViewById(rootView, id);
        if (firstButton != null) {
            id = R.id.home_second_button;
            HomeButtonView secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton != null) {
                id = R.id.home_third_button;
                HomeButtonView thirdButton = ViewBindings.findChildViewById(rootView, id);
                if (thirdButton != null) {
                    // The root is cast to LinearLayout, which throws if the layout's root is of
                    // another class.
                    return new HomeFragmentBinding((LinearLayout) rootView, firstButton, secondButton, thirdButton);
                }
            }
        }
        // This is reached only when a lookup failed; the message names the first button that was
        // not found.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
