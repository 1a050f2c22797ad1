// Stand-in for the img.ly editor SDK's list adapter entry type (not served by any registry).
package ly.img.android.pesdk.ui.adapter

/** What an editor list adapter shows and hands to its host on a click. */
interface AdapterItem
