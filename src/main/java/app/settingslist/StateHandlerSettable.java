/*
 * Adds a StateHandler setter to the editor.base provider interface it extends.
 */
package app.settingslist;

import editor.base.StateHandlerProvider;

public interface StateHandlerSettable extends StateHandlerProvider {

    void setStateHandler(StateHandler stateHandler);
}
