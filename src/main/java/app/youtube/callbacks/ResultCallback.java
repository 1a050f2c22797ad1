/*
 * Callback that delivers an OnboardingDetailBinding and an untyped ArrayList to one handler.
 */
package app.youtube.callbacks;

import java.util.ArrayList;

import com.velvetro.swishLive.databinding.OnboardingDetailBinding;

public interface ResultCallback {
    void onResult(OnboardingDetailBinding bestCameraId, ArrayList cameraIds);
}
