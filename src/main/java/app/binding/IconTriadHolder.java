/*
 * Holds three image views in final fields; since all share one type, only argument order decides
 * which becomes first, second or third.
 */
package app.binding;

import android.widget.ImageView;

public final class IconTriadHolder {
    public final ImageView firstIcon;
    public final ImageView secondIcon;
    public final ImageView thirdIcon;

    public IconTriadHolder(ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon) {
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
    }
}
