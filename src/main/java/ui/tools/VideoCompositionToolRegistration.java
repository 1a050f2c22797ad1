/*
 * Loading this class registers two tools, composition and composition trim, each as a panel entry
 * naming its panel class under toolStateKey and a menu entry with the same id under menuStateKey;
 * both menu entries use one resource number. The static initializer runs once, when the class is
 * first initialized, for example by reading DEFAULT_VALUE.
 */
package ui.tools;

import ly.img.android.pesdk.ui.model.state.UiState;
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel;
import ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel;

import registry.MenuEntry;
import registry.PanelEntry;

public abstract class VideoCompositionToolRegistration {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        PanelEntry compositionTool = new PanelEntry("imgly_tool_composition");
        compositionTool.panelClass = VideoCompositionToolPanel.class;
        UiState.toolStateKey.register(compositionTool);
        MenuEntry compositionMenu = new MenuEntry("imgly_tool_composition", 2132018079);
        UiState.menuStateKey.register(compositionMenu);
        PanelEntry trimTool = new PanelEntry("imgly_tool_composition_trim");
        trimTool.panelClass = VideoCompositionTrimToolPanel.class;
        UiState.toolStateKey.register(trimTool);
        MenuEntry trimMenu = new MenuEntry("imgly_tool_composition_trim", 2132018079);
        UiState.menuStateKey.register(trimMenu);
    }
}
