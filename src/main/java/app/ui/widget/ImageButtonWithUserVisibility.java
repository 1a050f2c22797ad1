/*
 * ImageButton that keeps the visibility set through setVisibility apart from changes applied with
 * applyVisibility(v, false). That split lets code hide the button for a while and later restore
 * the visibility last asked for.
 */
package app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * ImageButton that remembers the visibility last set through {@link #setVisibility(int)}.
 */
public abstract class ImageButtonWithUserVisibility extends ImageButton {
	/**
	 * Stays 0, the value of View.VISIBLE, until a user-level change is recorded.
	 */
	public int userVisibility;

	public ImageButtonWithUserVisibility( Context context, AttributeSet attrs, int defStyleAttr ) {
		super( context, attrs, defStyleAttr );
	}

	@Override
	public void setVisibility( int visibility ) {
		applyVisibility( visibility, true );
	}

	public final void applyVisibility( int visibility, boolean updateUserVisibility ) {
		super.setVisibility( visibility );
		// With false the view changes, but the remembered value is left alone.
		if( updateUserVisibility ) userVisibility = visibility;
	}

	public final int getUserSetVisibility() { return userVisibility; }
}
