/*
 * Shows a single welcome card: an image and a title taken from item. onCreateView finds the five
 * required children and keeps them in an EglContextList held in binding until onDestroyView.
 * onViewCreated fills the title and image once from item, so item has to be assigned before the
 * view is created. Otherwise the card shows the first entries of ResourceIds.iconIds and
 * ResourceIds.titleIds.
 */
package com.velvetro.swishLive.ui.welcome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import egl.EglContextList
import app.resources.ResourceIds
import androidx.viewbinding.ViewBindings as ViewFinder
import app.welcome.WelcomeCards

/**
 * A [androidx.fragment.app.Fragment] that represents a single card in the [WelcomeFragment].
 */
class WelcomeFragmentCard : Fragment() {

    /**
     * Non-null only from a successful onCreateView until onDestroyView; onViewCreated reads it
     * through ?. .
     */
    private var binding: EglContextList? = null
    /**
     * Public and mutable, but read only in onViewCreated, so a later change does not update a card
     * already shown. The default takes index 0 of both ResourceIds lists, so constructing the
     * fragment throws if either list is empty.
     */
    @JvmField
    var item = WelcomeCards(ResourceIds.iconIds[0], ResourceIds.titleIds[0])

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(2131558543, container, false)
        // Id of the view looked up last, reported when it is missing
        var id = 2131362030
        // Each lookup runs only after the previous one succeeded, leaving the id of the first
        // missing view in id.
        val imageView = ViewFinder.findChildViewById(view, 2131362030) as ImageView?
        if (imageView != null) {
            id = 2131362031
            val textView = ViewFinder.findChildViewById(view, 2131362031) as TextView?
            if (textView != null) {
                id = 2131362414
                val firstGuideline = ViewFinder.findChildViewById(view, 2131362414) as Guideline?
                if (firstGuideline != null) {
                    id = 2131362416
                    val secondGuideline = ViewFinder.findChildViewById(view, 2131362416) as Guideline?
                    if (secondGuideline != null) {
                        id = 2131362417
                        val thirdGuideline = ViewFinder.findChildViewById(view, 2131362417) as Guideline?
                        if (thirdGuideline != null) {
                            // Reached only when the image, the text and all three guidelines are
                            // found; the root must be a ConstraintLayout or the cast throws.
                            return EglContextList(
                                view as ConstraintLayout,
                                imageView,
                                textView,
                                firstGuideline,
                                secondGuideline,
                                thirdGuideline,
                                11
                            ).apply {
                                binding = this
                            }.root
                        }
                    }
                }
            }
        }
        // Reports the missing view by its resource name; an id with no name makes this call throw
        // Resources.NotFoundException instead.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views; a new binding is made the next time the view is created.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (binding?.cardTitle as TextView?)?.setText(getString(item.title))
        (binding?.cardImage as ImageView?)?.setImageResource(item.imageId)
    }
}
