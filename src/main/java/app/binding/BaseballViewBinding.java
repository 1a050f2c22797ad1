/*
 * Inflates a layout holding a baseball score map and a baseball set scoreboard, attaches it under
 * the given parent, and returns both views as final fields. The inflate method looks the views up
 * one after the other and stops at the first missing one, throwing an exception that names its
 * resource.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvetro.swishLive.ui.scoreboard.BaseballScoreMap;
import com.velvetro.swishLive.ui.scoreboard.BaseballSetScoreboard;

public final class BaseballViewBinding {
    public final BaseballScoreMap baseballScoreMap;
    
    public final BaseballSetScoreboard baseballSetBoard;
    

    public BaseballViewBinding(BaseballScoreMap baseballScoreMap, BaseballSetScoreboard baseballSetBoard) {
        this.baseballScoreMap = baseballScoreMap;
        this.baseballSetBoard = baseballSetBoard;
    }

    // Inflates the layout, attaches it to the parent and binds both scoreboards.
    public static BaseballViewBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Passing false for attachToRoot makes inflate return the new root instead of parent, so
        // both lookups below search the inflated tree; addView then attaches it explicitly.
        View root = inflater.inflate(2131558676, parent, false);
        parent.addView(root);
        // id starts as the first lookup's id and is reassigned just before the second lookup, so
        // the exception below names whichever view was actually missing.
        int id = 2131361984;
        BaseballScoreMap baseballScoreMap = (BaseballScoreMap) ViewBindings.findChildViewById(root, 2131361984);
        if (baseballScoreMap != null) {
            id = 2131362885;
            BaseballSetScoreboard baseballSetBoard = (BaseballSetScoreboard) ViewBindings.findChildViewById(root, 2131362885);
            if (baseballSetBoard != null) {
                ConstraintLayout rootLayout = (ConstraintLayout) root;
                return new BaseballViewBinding(baseballScoreMap, baseballSetBoard);
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the numeric id into a
        // readable resource name for the message.
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
