/*
 * Supplies welcome pager pages from a list. Each requested position gets a new WelcomeFragmentCard
 * holding the list element at that index. The page count follows the list's size, and every page
 * title is empty.
 */
package app.welcome;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.velvetro.swishLive.ui.welcome.WelcomeFragmentCard;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class WelcomeCardsAdapter extends FragmentPagerAdapter {
    public final List welcomeCards;

    public WelcomeCardsAdapter(FragmentManager fm, List list) {
        super(fm);
        // A null list fails with the parameter name.
        Intrinsics.checkNotNullParameter(list, "welcomeCards");
        this.welcomeCards = list;
    }

    @Override
    public final Fragment getItem(int i) {
        WelcomeFragmentCard fragmentCard = new WelcomeFragmentCard();
        // An index outside the list throws, a null element fails the not-null check, and a
        // non-WelcomeCards element fails the cast below.
        Object obj = this.welcomeCards.get(i);
        Intrinsics.checkNotNullParameter(obj, "<set-?>");
        fragmentCard.item = (WelcomeCards) obj;
        return fragmentCard;
    }

    @Override
    public final int getCount() {
        return this.welcomeCards.size();
    }

    @Override
    public final CharSequence getPageTitle(int i) {
        return "";
    }
}
