/*
 * Feeds a pager one OnboardingDetailFragment per drawable in a fixed list, so the page count
 * follows the list; only the page in view is resumed.
 */
package onboarding

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.onboarding.OnboardingDetailFragment

/**
 * The three onboarding pages, each an image.
 */
class OnboardingPagerAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val images = listOf(R.drawable.onboarding_stream, R.drawable.onboarding_score, R.drawable.onboarding_clips)

    override fun getCount(): Int = images.size

    /**
     * A position past the end of the list throws IndexOutOfBoundsException.
     */
    override fun getItem(position: Int): Fragment = OnboardingDetailFragment(images[position])
}
