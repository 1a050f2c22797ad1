/*
 * Contract for objects that supply a non-null editor StateHandler.
 */
package editor.base;

import androidx.annotation.NonNull;

import app.settingslist.StateHandler;

public interface StateHandlerProvider {

  @NonNull
  StateHandler getStateHandler();
}
