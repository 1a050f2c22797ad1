package app.scoreboard;

import sports.TeamSide;

/**
 * Lookup table from TeamSide ordinal to switch case number, where 0 means no case.
 */
public abstract class EnumSwitchMap {
    public static final int[] $SwitchMap$sports$TeamSide;

    static {
        int[] switchMap = new int[TeamSide.values().length];
        try {
            TeamSide side = TeamSide.OPPOSITION;
            // Each entry is guarded so a missing enum constant leaves that slot at 0 instead of
            // failing class loading.
            switchMap[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            TeamSide side = TeamSide.OPPOSITION;
            switchMap[4] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$sports$TeamSide = switchMap;
    }
}
