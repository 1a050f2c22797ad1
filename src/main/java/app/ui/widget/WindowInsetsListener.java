package app.ui.widget;

import J2.E_2;

import android.view.View;

import app.service2.R0_2;

/**
 * Listener for applying window insets.
 */
public interface WindowInsetsListener {
	/**
	 * Returns the insets to pass on; initialPadding is the view's padding from before any insets
	 * were applied.
	 */
	R0_2 onApplyWindowInsets( View view, R0_2 insets, E_2 initialPadding );
}
