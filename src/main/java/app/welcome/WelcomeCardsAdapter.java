package app.welcome;

import app.checks.NullChecks;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.h0_2;

import com.velvetro.swishLive.ui.welcome.WelcomeFragmentCard;

import java.util.List;

/**
 * Pager adapter that builds one welcome card fragment per item in the list.
 */
public final class WelcomeCardsAdapter extends h0_2 {
    public final List welcomeCards;

    public WelcomeCardsAdapter(FragmentManager fm, List list) {
        // The list is checked before the superclass constructor runs, so a null list fails with
        // the parameter name.
        NullChecks.checkParameter(list, "welcomeCards");
        super(fm);
        this.welcomeCards = list;
    }

    @Override
    public final Fragment a(int i) {
        WelcomeFragmentCard fragmentCard = new WelcomeFragmentCard();
        Object obj = this.welcomeCards.get(i);
        NullChecks.checkParameter(obj, "<set-?>");
        fragmentCard.item = (WelcomeCards) obj;
        return fragmentCard;
    }

    @Override
    public final int getCount() {
        return this.welcomeCards.size();
    }

    @Override
    public final CharSequence getPageTitle(int i) {
        // Pages have no titles; an empty string is returned for every position.
        return "";
    }
}
