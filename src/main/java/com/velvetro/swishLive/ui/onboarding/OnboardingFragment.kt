/*
 * Runs a paged onboarding flow in which the arrow and close views are shown or hidden according to
 * the current page. The pager adapter fills its pages through the child fragment manager. Every
 * page change, whether by swipe or by navigateTo, goes through the page-change listener to
 * updateIndicators. All view access goes through the nullable binding, so calls made after
 * onDestroyView do nothing.
 */
package com.velvetro.swishLive.ui.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.velvetro.swishLive.databinding.OnboardingBinding
import com.velvetro.swishLive.ui.base.PortraitFragment
import extensions.setVisible
import onboarding.OnboardingPagerAdapter

class OnboardingFragment : PortraitFragment() {

    private var binding: OnboardingBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = OnboardingBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // childFragmentManager ties the page fragments to this fragment's lifecycle rather than to
        // the activity's.
        binding?.contentView?.adapter = OnboardingPagerAdapter(childFragmentManager)

        binding?.contentView?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {

            override fun onPageSelected(position: Int) {
                updateIndicators()
            }
        })

        // firstView starts hidden, and no code here shows it again.
        binding?.firstView?.setVisible(false)
        binding?.firstView?.setOnClickListener {
            navigateTo(false)
        }

        binding?.thirdView?.setOnClickListener {
            navigateTo(true)
        }

        binding?.secondView?.setOnClickListener {
            // secondView ends the whole host activity, not just this fragment.
            requireActivity().finish()
        }

        // The listener fires only on later page changes, so the first page's views are set
        // directly here.
        updateIndicators()
    }

    private fun updateIndicators() {
        // Page 0 shows only thirdView, page 2 shows only secondView, and any other page shows
        // both; with no binding the default of 0 is used.
        when (binding?.contentView?.currentItem ?: DEFAULT_POSITION) {
            0 -> {
                binding?.thirdView?.setVisible(true)
                binding?.secondView?.setVisible(false)
            }

            2 -> {
                binding?.thirdView?.setVisible(false)
                binding?.secondView?.setVisible(true)
            }

            else -> {
                binding?.thirdView?.setVisible(true)
                binding?.secondView?.setVisible(true)
            }
        }
    }

    private fun navigateTo(isRight: Boolean) {
        // From page 1, isRight gives 2 and a left move gives 0. Passing false to setCurrentItem
        // jumps without a scroll animation, and the listener then updates the views.
        var anthology = binding?.contentView?.currentItem ?: DEFAULT_POSITION
        if (isRight) {
            anthology++
        } else {
            anthology--
        }
        binding?.contentView?.setCurrentItem(anthology, false)
    }

    companion object {
        private const val DEFAULT_POSITION = 0
    }

}
