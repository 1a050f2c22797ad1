// Stand-in for the img.ly editor SDK's adjustment tool panel, from an SDK module this app does not ship (not served by any registry).
package ly.img.android.pesdk.ui.panels

/** Named only so the main menu can test for the adjustment module; the tool itself is not built. */
class AdjustmentToolPanel private constructor()
