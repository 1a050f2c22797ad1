/*
 * Renders the offers list as one block of text, one line per feature marked with a tick or a
 * cross.
 */
package com.velvetro.swishLive.ui.offers

import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable

/** One line of the offers list: a feature and whether the user's plan has it. */
data class OfferFeature(val title: String, val isAvailable: Boolean)

/**
 * The offers list of [OffersFragment]: one line per feature with a mark telling whether it is
 * available. Needs the Compose compiler plugin to run (the build does not apply it yet).
 */
@Composable
fun OfferContents(features: List<OfferFeature>) {
    /**
     * An empty list renders as empty text, and no newline follows the last line.
     */
    BasicText(text = features.joinToString("\n") { (if (it.isAvailable) "✓ " else "✗ ") + it.title })
}
