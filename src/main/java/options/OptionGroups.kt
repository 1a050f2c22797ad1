// Stand-in for the img.ly editor SDK's option list helper (not served by any registry).
@file:JvmName("OptionGroupsKt")

package options

import ly.img.android.pesdk.ui.panels.item.ListCallbacks
import ly.img.android.pesdk.ui.panels.item.SpaceFillItem

/** Adds the option groups to [list] in order, with a space filler between two groups. */
fun addOptionGroups(list: MutableList<in ListCallbacks>, groups: List<List<ListCallbacks>>) {
    // For example, groups [A, B] and [C] give A, B, filler, C. No filler goes first or last, and
    // an empty group still adds its filler.
    groups.forEachIndexed { index, group ->
        if (index > 0) list.add(SpaceFillItem())
        list.addAll(group)
    }
}
