package app.scoreboard;

import app.sport.SportType;

/**
 * Lookup table from SportType ordinal to switch case number, where 0 means no case.
 */
public abstract class EnumSwitchMap {
    public static final int[] $SwitchMap$sports$TeamSide;

    static {
        int[] switchMap = new int[SportType.values().length];
        try {
            SportType side = SportType.OPPOSITION;
            // Each entry is guarded so a missing enum constant leaves that slot at 0 instead of
            // failing class loading.
            switchMap[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            SportType side = SportType.BASKET;
            switchMap[4] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$sports$TeamSide = switchMap;
    }
}
