/*
 * Once, on class initialization, registers the trim tool: a panel entry tying its id to
 * VideoTrimToolPanel under toolStateKey and a menu entry with the same id under menuStateKey.
 */
package ui.tools;

import ly.img.android.pesdk.ui.model.state.UiState;
import ly.img.android.pesdk.ui.panels.VideoTrimToolPanel;

import registry.MenuEntry;
import registry.PanelEntry;

public abstract class VideoTrimToolRegistration {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        PanelEntry trimTool = new PanelEntry("imgly_tool_trim");
        trimTool.panelClass = VideoTrimToolPanel.class;
        UiState.toolStateKey.register(trimTool);
        MenuEntry trimMenu = new MenuEntry("imgly_tool_trim", 2132018082);
        UiState.menuStateKey.register(trimMenu);
    }
}
