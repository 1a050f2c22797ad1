// Stand-in for the img.ly editor SDK's list click host (not served by any registry).
package ly.img.android.pesdk.ui.adapter

/** Receives the entry the user tapped in an editor list. */
fun interface AdapterHost {
    fun onItemClick(item: AdapterItem)
}
