/*
 * Supplies two pager pages, each a new CapsulesDetailsFragment whose folderPath comes from a
 * StorageFolders built with the adapter's context.
 */
package app.capsules;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import helpers.StorageFolders;

import com.velvetro.swishLive.ui.capsules.CapsulesDetailsFragment;

public final class CapsulesPagerAdapter extends FragmentPagerAdapter {
    public final StorageFolders counter;

    public CapsulesPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.counter = new StorageFolders(context);
    }

    @Override
    public final Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when it has no fragment for that position yet,
        // so folderPath is set on a fragment that is not yet attached.
        CapsulesDetailsFragment capsulesDetailsFragment = new CapsulesDetailsFragment();
        StorageFolders storageFolders = this.counter;
        // Position 0 gets the matches folder and every other position the capsules folder, so
        // getCount's 2 must stay in step with these branches.
        if (position == 0) {
            capsulesDetailsFragment.folderPath = String.valueOf(storageFolders.getMatchesFolder());
        } else {
            capsulesDetailsFragment.folderPath = String.valueOf(storageFolders.getCapsulesFolder());
        }
        return capsulesDetailsFragment;
    }

    @Override
    public final int getCount() {
        return 2;
    }
}
