package app.settingslist;

import editor.base.StateHandlerAware;

public interface StateHandlerSettable extends StateHandlerAware {

    /**
     * Lets a component receive the StateHandler it should use after construction.
     */
    void setStateHandler(StateHandler stateHandler);
}
