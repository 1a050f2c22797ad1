// Stand-in for the img.ly editor SDK's permission requester (not served by any registry).
package request;

import android.content.Context;

/**
 * Whoever asks for permissions: an activity, a platform fragment or a support fragment (one of
 * them is set).
 */
public final class PermissionRequester {
  public final Object activity;
  public final Object fragment;
  public final Object supportFragment;

  public PermissionRequester(android.app.Activity activity) {
    this.activity = activity;
    this.fragment = null;
    this.supportFragment = null;
  }

  public PermissionRequester(androidx.fragment.app.Fragment supportFragment) {
    this.activity = null;
    this.fragment = null;
    this.supportFragment = supportFragment;
  }

  public Context getContext() {
    if (activity != null) {
      return (Context) activity;
    }
    if (fragment != null) {
      return ((android.app.Fragment) fragment).getActivity();
    }
    return ((androidx.fragment.app.Fragment) supportFragment).requireContext();
  }
}
