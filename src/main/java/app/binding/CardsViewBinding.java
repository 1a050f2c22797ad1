/*
 * Creates the card editor's binding, either by inflating view_cards or from a root that is already
 * inflated. bind looks up the seven required children in a fixed order and builds the binding only
 * when all are found; the first one missing throws. The root must be a LinearLayout, since it is
 * cast before being stored.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvetro.swishLive.R;

/**
 * Views of the studio's card editor (R.layout.view_cards): the yellow card box (home) and the red card box (away),
 * each a background with its icon, the button that picks the kind of card to edit, and the minus and plus buttons.
 */
public final class CardsViewBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final View homeBackground;
    public final ImageView homeIcon;
    public final View awayBackground;
    public final ImageView awayIcon;
    public final ImageButton cardTypeButton;
    public final ImageButton decreaseButton;
    public final ImageButton increaseButton;

    private CardsViewBinding(LinearLayout rootView, View homeBackground, ImageView homeIcon, View awayBackground,
                             ImageView awayIcon, ImageButton cardTypeButton, ImageButton decreaseButton,
                             ImageButton increaseButton) {
        this.rootView = rootView;
        this.homeBackground = homeBackground;
        this.homeIcon = homeIcon;
        this.awayBackground = awayBackground;
        this.awayIcon = awayIcon;
        this.cardTypeButton = cardTypeButton;
        this.decreaseButton = decreaseButton;
        this.increaseButton = increaseButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    public static CardsViewBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated without attaching, so the parent supplies only the layout params;
        // it is added by hand below when asked.
        View root = inflater.inflate(R.layout.view_cards, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the new root whether or not it was attached.
        return bind(root);
    }

    public static CardsViewBinding bind(View rootView) {
        // id always holds the id being looked up, so a failed lookup names that view: with the
        // home icon absent, the message names cards_home_icon.
        int id = R.id.cards_home_background;
        View homeBackground = ViewBindings.findChildViewById(rootView, id);
        if (homeBackground != null) {
            id = R.id.cards_home_icon;
            ImageView homeIcon = ViewBindings.findChildViewById(rootView, id);
            if (homeIcon != null) {
                id = R.id.cards_away_background;
                View awayBackground = ViewBindings.findChildViewById(rootView, id);
                if (awayBackground != null) {
                    id = R.id.cards_away_icon;
                    ImageView awayIcon = ViewBindings.findChildViewById(rootView, id);
                    if (awayIcon != null) {
                        id = R.id.cards_type_button;
                        ImageButton cardTypeButton = ViewBindings.findChildViewById(rootView, id);
                        if (cardTypeButton != null) {
                            id = R.id.cards_decrease_button;
                            ImageButton decreaseButton = ViewBindings.findChildViewById(rootView, id);
                            if (decreaseButton != null) {
                                id = R.id.cards_increase_button;
                                ImageButton increaseButton = ViewBindings.findChildViewById(rootView, id);
                                if (increaseButton != null) {
                                    // The cast throws ClassCastException if the layout's root is
                                    // not a LinearLayout.
                                    return new CardsViewBinding((LinearLayout) rootView, homeBackground, homeIcon,
                                            awayBackground, awayIcon, cardTypeButton, decreaseButton, increaseButton);
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when some lookup returned null; getResourceName turns the last id
        // tried into its package:id/name form.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
