/*
 * Base fragment that requests portrait orientation from the host activity each time a subclass's
 * view is created, provided the subclass calls super.onViewCreated.
 */
package com.velvetro.swishLive.ui.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

open class PortraitFragment : Fragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        // Skipped when no activity is attached.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

    }

}
