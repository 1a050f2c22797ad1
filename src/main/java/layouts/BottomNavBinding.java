/*
 * Holds the shell screen's root, its bottom navigation bar and the container of the tabs'
 * navigation hosts, with kind naming the screen. It is built from views that were already found,
 * and it inflates and looks up nothing itself.
 */
package layouts;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Views of the shell (R.layout.fragment_bottom_nav): the bottom bar and the container of the
 * tabs' nav hosts. The kind tells the screen (1: the shell).
 */
public final class BottomNavBinding {
    public final int kind;
    public final ConstraintLayout root;
    public final BottomNavigationView bottomNavigation;
    public final FragmentContainerView navHostFragment;

    public BottomNavBinding(int kind, ConstraintLayout root, BottomNavigationView bottomNavigation,
                            FragmentContainerView navHostFragment) {
        this.kind = kind;
        this.root = root;
        this.bottomNavigation = bottomNavigation;
        this.navHostFragment = navHostFragment;
    }
}
