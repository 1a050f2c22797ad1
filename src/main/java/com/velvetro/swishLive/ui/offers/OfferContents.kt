package com.velvetro.swishLive.ui.offers

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** One line of the offers list: a feature and whether the user's plan has it. */
data class OfferFeature(val title: String, val isAvailable: Boolean)

/**
 * The offers list of [OffersFragment]: each feature with a mark telling whether it is available.
 * Needs the Compose compiler plugin to run (the build does not apply it yet).
 */
@Composable
fun OfferContents(features: List<OfferFeature>) {
    Column(modifier = Modifier.padding(8.dp)) {
        features.forEach { feature ->
            Row(modifier = Modifier.padding(vertical = 4.dp)) {
                BasicText(text = (if (feature.isAvailable) "✓ " else "✗ ") + feature.title)
            }
        }
    }
}
