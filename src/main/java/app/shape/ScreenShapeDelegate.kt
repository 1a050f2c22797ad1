/*
 * Base for adapters that keep one selected row; subclasses bind the rows. The fields are
 * @JvmField, so Java code reads and writes them directly, without accessors.
 */
package app.shape

import androidx.recyclerview.widget.RecyclerView
import app.capsule.RallaRaAPIFeed

/**
 * A list of partner feeds with one selectable row: a tapped feed becomes the selection only when
 * [predicate] accepts it; [selectedPosition] -1 selects no row.
 */
abstract class ScreenShapeDelegate<VH : RecyclerView.ViewHolder>(
    @JvmField val predicate: (RallaRaAPIFeed) -> Boolean,
) : RecyclerView.Adapter<VH>() {

    @JvmField
    var selectedPosition: Int = -1
}
