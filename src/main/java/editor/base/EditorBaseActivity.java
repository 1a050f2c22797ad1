/*
 * Base activity for the editor screens: it builds or restores a shared StateHandler, keeps a
 * themed context wrapper and inflater, and forwards pause, resume and shutdown to the editor
 * preview as show-state events. The state handler comes from one of three sources, tried in order:
 * the instance retained across a configuration change, the settings list saved in the instance
 * bundle, or the settings bundle in the launching intent. onCreate installs an HTTP response cache
 * and, on a fresh start only, acquires the GL renderer; onDestroy flushes the cache and releases
 * the renderer only when the activity is finishing. Activity results are matched to waiting
 * composer references by request code and handed to a worker task.
 */
package editor.base;

import androidx.appcompat.app.AppCompatActivity;
import app.settingslist.SettingsList;
import app.settingslist.StateHandler;
import authorization.ExportListener;
import authorization.SdkContext;
import support.ContextHolder;

import android.content.Intent;
import android.net.http.HttpResponseCache;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.views.EditorPreview;
import ly.img.android.pesdk.ui.model.state.UiConfigTheme;
import ly.img.android.pesdk.ui.widgets.ComposerRef;
import ly.img.android.pesdk.utils.ThreadUtils;

public abstract class EditorBaseActivity extends AppCompatActivity implements EditorContext {

  @SuppressWarnings("WeakerAccess")
  public static final int NO_FLAG = 0;
  /**
   * Read by ProgressView's constructor, which keeps nothing of it.
   */
  public static int initValue = NO_FLAG;

  /**
   * Next request code: PermissionRequestTask increments it and registers and launches under the
   * value it had before the increment.
   */
  public int mode = 0;
  /**
   * Request code to the ComposerRef waiting for that result; onActivityResult removes entries one
   * by one, and the whole map is cleared when the activity finishes.
   */
  public final HashMap pendingResults = new HashMap<>();

  public LayoutInflater layoutInflater;
  public EditorIntentArgs intentArgs = null;
  public EditorContextWrapper contextWrapper;
  public StateHandler stateHandler = null;
  public String broadcastName = null;
  public String broadcastPermission = null;
  public EditorPreview editorPreview;
  /**
   * Fair lock, so that concurrent first calls to getStateHandler build only one StateHandler.
   */
  public final ReentrantLock stateLock = new ReentrantLock(true);

  /**
   * Depth-first search in child order that descends into a nested group before trying later
   * siblings, so the first match found wins; returns null if there is none. The overlay itself is
   * never tested.
   */
  public static EditorPreview findEditorPreview(final ViewGroup overlay) {
    for (int i = 0; i < overlay.getChildCount(); i++) {
      View view = overlay.getChildAt(i);
      if (view instanceof EditorPreview) {
        return (EditorPreview) view;
      }
      if (view instanceof ViewGroup) {
        EditorPreview editorPreview = findEditorPreview((ViewGroup) view);
        if (editorPreview != null) {
          return editorPreview;
        }
      }
    }
    return null;
  }

  @NonNull
  @Override
  public final EditorContextWrapper getContextWrapper() {
    return contextWrapper;
  }

  @NonNull
  @Override
  public final AssetConfig getAssetConfig() {
    return (AssetConfig) getStateHandler().getState(AssetConfig.class);
  }

  @Override
  @NonNull
  public final Intent getIntent() {
    return super.getIntent();
  }

  @NonNull
  @Override
  public final StateHandler getStateHandler() {
    // Built lazily on first access, so calls made before onCreate still work as long as the intent
    // carries settings.
    if (stateHandler == null) {
      initStateHandler(null);
    }
    return stateHandler;
  }

  public final EditorPreview getEditorPreview() {
    // Only a found preview is cached; a null result, for example before the content view exists,
    // is searched again on the next call.
    if (editorPreview == null) {
      editorPreview = findEditorPreview((ViewGroup) getWindow().getDecorView().getRootView());
    }
    return editorPreview;
  }

  @Override
  public final LayoutInflater getInflater() {
    return layoutInflater;
  }

  @NonNull
  public final IntentArgs getIntentArgs() {
    // The current intent is wrapped once, and that wrapper is reused until onDestroy clears it on
    // finish.
    if (intentArgs == null) {

      Intent intent = getIntent();
      intentArgs = new EditorIntentArgs();
      intentArgs.intent = intent;

    }
    return intentArgs;
  }

  @Nullable
  public ExportListener createDefaultSettings() {
    return null;
  }

  public final void initStateHandler(final Bundle savedInstanceState) {
    stateLock.lock();
    // Only the first call builds a handler; once the field is set, later calls just take and
    // release the lock.
    if (stateHandler == null) {
      // noinspection ConstantConditions
      StateHandler stateHandler = (StateHandler) getLastCustomNonConfigurationInstance();

      if (stateHandler == null) {
        SettingsList settingsList = null;

        // Null on a first launch and on every call coming from getStateHandler, so those calls go
        // straight to the intent.
        if (savedInstanceState != null) {
          settingsList = savedInstanceState.getParcelable("settingsList");
        }

        if (settingsList != null) {
          stateHandler = new StateHandler(this, settingsList.product, settingsList);
        }

        if (stateHandler == null) {
          Bundle bundleExtra = getIntentArgs().intent.getBundleExtra("SETTINGS_LIST");
          settingsList = bundleExtra != null ? bundleExtra.getParcelable("BUNDLE") : null;

          if (settingsList == null) {
            // An intent without the SETTINGS_LIST bundle leaves no source of settings, so creation
            // fails immediately.
            throw new RuntimeException("Editor Started without Intent, please use CameraPreviewBuilder or PhotoEditorBuilder");
          } else {
            ExportListener defaultExportListener = createDefaultSettings();

            if (defaultExportListener == null) {
              stateHandler = new StateHandler(this, settingsList.product, settingsList);
            } else {
              stateHandler = new StateHandler(this, defaultExportListener, settingsList);
            }
          }
        }

        // Reached only after a settings list was found (saved bundle or intent), so it is non-null
        // here and is released once the handler is built from it.
        settingsList.release();
      }

      new WeakReference<>(this);
      this.stateHandler = stateHandler;
    }

    stateLock.unlock();
  }

  @Override
  public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // remove both looks up and drops the entry, so each request code is delivered once; the int
    // code is boxed to match the keys stored by PermissionRequestTask.
    ComposerRef composerView = (ComposerRef) pendingResults.remove(requestCode);
    if (composerView != null) {

      // Parsing the result resolves URIs and probes video formats, so it is moved off the main
      // thread.
      ThreadUtils.getWorker().addTask(
          new MediaPickResultTask(composerView, resultCode, data)
      );
    } else {
      // Any request code not registered in pendingResults is only logged and otherwise ignored.
      Log.e("IMGLY", "OnActivityResult callback is null");
    }
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Prefers the external cache directory and falls back to the internal one when it is missing;
    // the cache is capped at 12582912 bytes (12 MiB), and if installation fails the trace is
    // printed and the editor runs without a cache.
    try {
      File e = SdkContext.getContext().getExternalCacheDir();
      if (e == null || !e.exists()) {
        e = SdkContext.getContext().getCacheDir();
      }

      HttpResponseCache.install(new File(e, "http"), 12582912);
    } catch (IOException e) {
      e.printStackTrace();
    }

    layoutInflater = LayoutInflater.from(this);
    new ContextHolder(this);
    // Theme 0 here; setTheme later replaces this wrapper with one for the real theme.
    contextWrapper = new EditorContextWrapper(this, NO_FLAG);

    broadcastName = getIntentArgs().intent.getStringExtra("BROADCAST_NAME");
    broadcastPermission = getIntentArgs().intent.getStringExtra("BROADCAST_PERMISSION");

    // Acquired only on a fresh start: after a configuration change the renderer is still held, and
    // onDestroy releases it only when finishing, so acquire and release stay paired.
    if (getLastCustomNonConfigurationInstance() == null) {
      ThreadUtils.acquireGlRender();
    }
  }

  @Override
  public void onDestroy() {
    // stateHandler is read directly, not through getStateHandler, so it must already exist when
    // the activity is destroyed.
    int editorTheme = ((UiConfigTheme) stateHandler.getState(UiConfigTheme.class)).getTheme();
    ImageSource.setContextThemeWrapper(
        new ContextThemeWrapper(SdkContext.getContext(), editorTheme));

    // Teardown runs only on a real finish; on a configuration change the handler is handed to the
    // next instance through onRetainCustomNonConfigurationInstance.
    if (isFinishing()) {
      EditorPreview preview = getEditorPreview();
      if (preview != null) {

        EditorShowState showState = preview.getShowState();
        showState.dispatchEvent("EditorShowState.SHUTDOWN", false);
      }

      HttpResponseCache responseCache = HttpResponseCache.getInstalled();
      if (responseCache != null) {
        responseCache.flush();
      }

      ThreadUtils.saveReleaseGlRender();
      pendingResults.clear();

      this.intentArgs = null;
      this.stateHandler = null;
      this.contextWrapper = null;
      this.layoutInflater = null;
    }

    super.onDestroy();
  }

  @Override
  public void onPause() {
    super.onPause();
    EditorPreview view = getEditorPreview();
    if (view != null) {
      EditorShowState showState = view.getShowState();
      showState.dispatchEvent("EditorShowState.PAUSE", false);
      // The flag changes after dispatch, so PAUSE listeners still see isResumed as true.
      showState.isResumed = false;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    EditorPreview view = getEditorPreview();
    if (view != null) {
      EditorShowState showState = view.getShowState();
      showState.dispatchEvent("EditorShowState.RESUME", false);
      // The flag changes after dispatch, so RESUME listeners still see isResumed as false.
      showState.isResumed = true;
    }
  }

  @Override
  public final Object onRetainCustomNonConfigurationInstance() {
    new WeakReference<>(null);
    // After recreation, initStateHandler and onCreate read this handler back through
    // getLastCustomNonConfigurationInstance.
    return stateHandler;
  }

  @Override
  public final void onSaveInstanceState(final Bundle outState) {
    super.onSaveInstanceState(outState);

    // During a configuration change the retained handler carries the state; otherwise the settings
    // list is saved so initStateHandler can rebuild the handler from it, and calling
    // getStateHandler here may create the handler first.
    if (!isChangingConfigurations()) {
      outState.putParcelable("settingsList", this.getStateHandler().getSettingsList());
    }
  }

  @Override
  public final void onStop() {
    super.onStop();
  }

  @Override
  public final void setTheme(final int resid) {
    super.setTheme(resid);
    // Each target gets its own new wrapper for the same theme: the inflater, ContextHolder,
    // contextWrapper and ImageSource.
    layoutInflater = LayoutInflater.from(new EditorContextWrapper(this, resid));
    new ContextHolder(new EditorContextWrapper(this, resid));
    contextWrapper = new EditorContextWrapper(this, resid);
    ImageSource.setContextThemeWrapper(new EditorContextWrapper(this, resid));
  }

  @NonNull
  @Override
  public final LayoutInflater getInflaterForTheme(final int theme) {
    // Theme 0 means the current theme, so the inflater made in onCreate or setTheme is reused
    // instead of creating a new one.
    if (theme == 0) {
      return layoutInflater;
    }
    return LayoutInflater.from(new EditorContextWrapper(this, theme));
  }

  @Override
  public final EditorBaseActivity getEditor() {
    return this;
  }
}
