package com.velvetro.swishLive.ui.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import com.velvetro.swishLive.databinding.OnboardingDetailBinding

/**
 * Takes the image through its constructor and keeps it in the arguments, so the framework can
 * rebuild this fragment after process death with its no-argument constructor.
 */
class OnboardingDetailFragment() : Fragment() {

    constructor(@DrawableRes imageResId: Int) : this() {
        arguments = Bundle().apply { putInt("imageResId", imageResId) }
    }

    private val imageResId: Int get() = requireArguments().getInt("imageResId")

    private var binding: OnboardingDetailBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = OnboardingDetailBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive while the fragment
        // instance survives.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.imageView?.setImageResource(imageResId)
    }
}
