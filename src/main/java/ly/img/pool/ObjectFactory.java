/*
 * A Function0 whose invoke result is chosen by the kind fixed at construction. PooledRect.POOL is
 * built with kind 0 and PooledMatrix.POOL with kind 1, so those pools get new instances from it,
 * while the other kinds hand back a settings class object.
 */
package ly.img.pool;

import kotlin.jvm.functions.Function0;

import ly.img.android.pesdk.backend.model.state.AudioOverlaySettings;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.backend.model.state.TrimSettings;
import ly.img.android.pesdk.ui.panels.MenuToolPanel;

/**
 * One factory class serves several pools and lookups; kind picks the product. Kinds 0 and 1 build
 * fresh pooled objects, some kinds return a settings class object, and any kind outside 0 to 11
 * falls to MenuToolPanel.getBrushSettingsClass().
 */
public final class ObjectFactory implements Function0 {
    /**
     * Read on every invoke and final, so one instance always yields the same kind of product.
     */
    public final int kind;

    public ObjectFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 and 1 create a new object per call, while the rest return class objects, so the
        // caller must cast the result to what its kind produces.
        switch (kind) {
            case 0:
                return new PooledRect();
            case 1:
                return new PooledMatrix();
            case 2:
                return TransformSettings.class;
            case 3:
                return MenuToolPanel.getColorAdjustmentSettingsClass();
            case 4:
                return MenuToolPanel.getFilterSettingsClass();
            case 5:
                return MenuToolPanel.getBackgroundRemovalSettingsClass();
            case 6:
                return AudioOverlaySettings.class;
            case 7:
                return MenuToolPanel.getFocusSettingsClass();
            case 8:
                return TrimSettings.class;
            case 9:
                return LayerListSettings.class;
            case 10:
                return MenuToolPanel.getOverlaySettingsClass();
            case 11:
                return MenuToolPanel.getFrameSettingsClass();
            default:
                return MenuToolPanel.getBrushSettingsClass();
        }
    }
}
