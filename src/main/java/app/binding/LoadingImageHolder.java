/*
 * Holds two AppCompat images and a progress bar as final fields, all set once by the constructor.
 */
package app.binding;

import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;

public final class LoadingImageHolder {
    public final AppCompatImageView firstImage;
    public final ProgressBar progressBar;
    public final AppCompatImageView secondImage;

    /**
     * The arguments run first image, second image, then progress bar, which differs from the field
     * declaration order.
     */
    public LoadingImageHolder(AppCompatImageView firstImage, AppCompatImageView secondImage, ProgressBar progressBar) {
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.progressBar = progressBar;
    }
}
