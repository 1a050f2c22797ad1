/*
 * Updates the clip-selection screen in one of two modes picked by kind, and ignores the passed
 * value. Kind 0 shows or hides the fragment's button based on the selection adapter's selected
 * files, then returns true. Any other kind rereads the fragment's clip list and either shows the
 * empty-state text or binds the recycler to the selection adapter with the new list. Both modes
 * skip view updates while the binding is null.
 */
package app.capsules

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.capsule.Capsule
import com.velvetro.swishLive.ui.capsules.ClipsMountFragment

class CapsuleListObserver(
    private val kind: Int,
    private val fragment: ClipsMountFragment
) : Function1<Any?, Any> {

    override fun invoke(value: Any?): Any {
        if (kind == 0) {
            val adapter = fragment.capsulesSelectionAdapter
            val files = adapter.getSelectedFiles()
            val binding = fragment.binding
            // The button is hidden for an empty selection and shown otherwise.
            binding?.button?.visibility = if (files.isEmpty()) 8 else 0
            return true
        }
        val list2 = fragment.clipList.getValue() as Collection<*>?
        if (list2 == null || list2.isEmpty()) {
            val binding2 = fragment.binding
            if (binding2 != null) {
                val textView: TextView = binding2.emptyText
                textView.visibility = View.VISIBLE
                textView.text = fragment.getString(2132017232)
            }
        } else {
            val binding3 = fragment.binding
            if (binding3 != null) {
                binding3.emptyText.visibility = View.GONE
                val recycler = binding3.recycler
                if (recycler != null) {
                    // The layout manager and adapter are set again on every non-empty update.
                    recycler.setLayoutManager(LinearLayoutManager(fragment.context))
                    val adapter2: SelectableCapsuleAdapter = fragment.capsulesSelectionAdapter
                    recycler.setAdapter(adapter2)
                    val allFiles = fragment.clipList.getValue() as ArrayList<Capsule>?
                    if (allFiles != null) {
                        val adapter3: SelectableCapsuleAdapter = fragment.capsulesSelectionAdapter
                        adapter3.files = allFiles
                        adapter3.notifyDataSetChanged()
                    }
                }
            }
        }
        return Unit
    }
}
