/*
 * Builds ordinal-indexed case tables for switches over three enums and publishes one of them as a
 * static array.
 */
package editor.base;

import core.CallKind;
import source.SourceKind;
import ui.UiMode;

public abstract class EnumSwitchMap {
    public static final int[] $SwitchMap$core$CallKind;

    // ordinal-to-case tables for switches over these enums
    static {
        // Each table is sized by its enum's constant count, so the fixed indices need at least
        // five CallKind and UiMode constants and three SourceKind constants, or class
        // initialization fails; any entry not set stays 0.
        int[] callKindCases = new int[CallKind.values().length];
        callKindCases[0] = 1;
        callKindCases[2] = 2;
        callKindCases[4] = 3;
        callKindCases[1] = 4;
        callKindCases[3] = 5;
        int[] uiModeCases = new int[UiMode.values().length];
        uiModeCases[4] = 1;
        $SwitchMap$core$CallKind = uiModeCases;
        int[] sourceKindCases = new int[SourceKind.values().length];
        sourceKindCases[0] = 1;
        sourceKindCases[2] = 2;
        sourceKindCases[1] = 3;
    }
}
