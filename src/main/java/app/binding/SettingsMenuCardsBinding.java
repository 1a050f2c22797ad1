/*
 * Inflates or binds the cards editor layout and checks that all six of its views are present,
 * failing with the missing view's resource name otherwise. inflate always inflates detached and
 * then adds the root to parent itself, so bind always receives the layout's own root. bind looks
 * the views up in a fixed order and builds the binding only when every one is found; getRoot
 * exposes that root for the ViewBinding interface.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.velvetro.swishLive.R;
import com.velvetro.swishLive.ui.scoreboard.BasketballScoreboard;
import com.velvetro.swishLive.ui.scoreboard.OppositionScoreboard;
import com.velvetro.swishLive.ui.studio.view.CardsView;

/**
 * View binding of the cards editor (fragment_settings_menu_cards): the opposition board (progressBar), the basketball board (nameInput), the team A and team B card editors (cancelButton, codeInput) and the team names.
 */
public final class SettingsMenuCardsBinding implements ViewBinding {
    /**
     * Private and read through getRoot, the accessor ViewBinding requires.
     */
    private final ConstraintLayout rootView;
    public final OppositionScoreboard progressBar;
    public final BasketballScoreboard nameInput;
    public final CardsView cancelButton;
    public final CardsView codeInput;
    public final TextView titleText;
    public final TextView messageText;

    private SettingsMenuCardsBinding(ConstraintLayout rootView, OppositionScoreboard progressBar, BasketballScoreboard nameInput, CardsView cancelButton, CardsView codeInput, TextView titleText, TextView messageText) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.nameInput = nameInput;
        this.cancelButton = cancelButton;
        this.codeInput = codeInput;
        this.titleText = titleText;
        this.messageText = messageText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static SettingsMenuCardsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes inflate return the layout's root, not parent,
        // while parent still supplies the layout params. With attachToParent true, a null parent
        // fails at addView.
        View root = inflater.inflate(R.layout.fragment_settings_menu_cards, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Every view must be in the layout: a missing one fails here with its resource name. */
    public static SettingsMenuCardsBinding bind(View rootView) {
        // One variable holds the id being checked, so each failure branch reports exactly the id
        // that was not found.
        int id;
        id = R.id.settings_menu_cards_opposition_board;
        OppositionScoreboard progressBar = ViewBindings.findChildViewById(rootView, id);
        if (progressBar == null) {
            // missing always throws, so this return only satisfies the compiler. bind stops at the
            // first absent view in this order.
            return missing(rootView, id);
        }
        id = R.id.settings_menu_cards_basketball_board;
        BasketballScoreboard nameInput = ViewBindings.findChildViewById(rootView, id);
        if (nameInput == null) {
            return missing(rootView, id);
        }
        id = R.id.settings_menu_cards_team_a_cards;
        CardsView cancelButton = ViewBindings.findChildViewById(rootView, id);
        if (cancelButton == null) {
            return missing(rootView, id);
        }
        id = R.id.settings_menu_cards_team_b_cards;
        CardsView codeInput = ViewBindings.findChildViewById(rootView, id);
        if (codeInput == null) {
            return missing(rootView, id);
        }
        id = R.id.settings_menu_cards_team_a_name;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            return missing(rootView, id);
        }
        id = R.id.settings_menu_cards_team_b_name;
        TextView messageText = ViewBindings.findChildViewById(rootView, id);
        if (messageText == null) {
            return missing(rootView, id);
        }
        return new SettingsMenuCardsBinding((ConstraintLayout) rootView, progressBar, nameInput, cancelButton, codeInput, titleText, messageText);
    }

    private static SettingsMenuCardsBinding missing(View rootView, int id) {
        // getResourceName gives the full package:type/entry name. For example, a layout without
        // the team B name view fails with a message ending in id/settings_menu_cards_team_b_name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
