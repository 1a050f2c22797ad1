/*
 * Supplies a two-tab pager, pages first and groups second, that builds a FacebookPageGroupFragment
 * for each tab. Each fragment gets the current page and group lists plus that tab's mode. The
 * titles come from two string resources read once at construction.
 */
package app.facebook.setup;

import app.capsule.FacebookGroup;
import app.capsule.FacebookPage;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.velvetro.swishLive.ui.facebooksetup.FacebookPageGroupFragment;

import java.util.List;

import kotlin.collections.EmptyList;

public final class PageGroupPagerAdapter extends FragmentStatePagerAdapter {
    public final String[] titles;
    public StreamMode mode = StreamMode.Pages;
    public List<FacebookPage> pages = EmptyList.INSTANCE;
    public List<FacebookGroup> groups = EmptyList.INSTANCE;

    public PageGroupPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.titles = new String[]{context.getString(2132017491), context.getString(2132017483)};
    }

    @Override
    public final FacebookPageGroupFragment getItem(int i) {
        if (i == 0) {
            // getItem also writes mode as a side effect, so mode reflects the tab built last, not
            // the tab on screen. Index 0 gives Pages and any other index gives Groups.
            this.mode = StreamMode.Pages;
            FacebookPageGroupFragment fragment = new FacebookPageGroupFragment();
            List<FacebookPage> pageList = this.pages;
            List<FacebookGroup> groupList = this.groups;
            StreamMode currentMode = this.mode;
            Intrinsics.checkNotNullParameter(pageList, "listPage");
            Intrinsics.checkNotNullParameter(groupList, "listGroup");
            Intrinsics.checkNotNullParameter(currentMode, "currentMode");
            // The fragment gets the same list objects the adapter holds at this moment.
            // Reassigning pages or groups here later does not reach a fragment already built.
            fragment.pages = pageList;
            fragment.groups = groupList;
            fragment.displayMode = currentMode;
            return fragment;
        }
        this.mode = StreamMode.Groups;
        FacebookPageGroupFragment fragment = new FacebookPageGroupFragment();
        List<FacebookPage> pageList = this.pages;
        List<FacebookGroup> groupList = this.groups;
        StreamMode currentMode = this.mode;
        Intrinsics.checkNotNullParameter(pageList, "listPage");
        Intrinsics.checkNotNullParameter(groupList, "listGroup");
        Intrinsics.checkNotNullParameter(currentMode, "currentMode");
        fragment.pages = pageList;
        fragment.groups = groupList;
        fragment.displayMode = currentMode;
        return fragment;
    }

    @Override
    public final int getCount() {
        return 2;
    }

    @Override
    public final int getItemPosition(Object obj) {
        Intrinsics.checkNotNullParameter(obj, "object");
        // -2 is PagerAdapter.POSITION_NONE. After notifyDataSetChanged the pager drops every
        // fragment and calls getItem again, which is how new lists reach the tabs.
        return -2;
    }

    @Override
    public final CharSequence getPageTitle(int i) {
        // The array is indexed directly, so a position other than 0 or 1 throws
        // ArrayIndexOutOfBoundsException.
        return this.titles[i];
    }
}
