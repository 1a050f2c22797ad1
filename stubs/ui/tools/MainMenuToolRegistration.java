// Stand-in for the img.ly editor SDK's main menu tool registration (not served by any registry).
package ui.tools;

import ly.img.android.pesdk.ui.model.state.UiState;
import ly.img.android.pesdk.ui.panels.MenuToolPanel;

import registry.PanelEntry;

/**
 * Registers the editor's ground tool, the main menu ({@link MenuToolPanel}), under the id the menu state opens when
 * no other tool is set ("imgly_tool_mainmenu"), as the SDK's other tool registrations do.
 */
public abstract class MainMenuToolRegistration {
    /**
     * Not a compile-time constant, so reading it initializes the class and runs the registration below exactly once.
     */
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        PanelEntry mainMenu = new PanelEntry("imgly_tool_mainmenu");
        mainMenu.panelClass = MenuToolPanel.class;
        UiState.toolStateKey.register(mainMenu);
        UiState.menuStateKey.register(mainMenu);
    }
}
