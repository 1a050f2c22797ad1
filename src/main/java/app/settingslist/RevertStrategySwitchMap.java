/*
 * Builds a lookup once, at class load, from RevertStrategy ordinals to the numbers 1 to 5 that
 * switch statements over the enum dispatch on.
 */
package app.settingslist;

import ly.img.android.pesdk.backend.model.constant.RevertStrategy;

// Maps each RevertStrategy ordinal to the case number used when switching over it.
public abstract class RevertStrategySwitchMap {
  /**
   * Sized by the enum's run-time value count; an ordinal with no entry stays 0, which no case
   * matches.
   */
  public static final int[] $SwitchMap$ly$img$android$pesdk$backend$model$constant$RevertStrategy = new int[RevertStrategy.values().length];

  static {
    // Each assignment is guarded on its own, so a constant absent at run time leaves only its slot
    // at 0 and class initialisation still succeeds.
    try {
      $SwitchMap$ly$img$android$pesdk$backend$model$constant$RevertStrategy[RevertStrategy.NONE.ordinal()] = 1;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      $SwitchMap$ly$img$android$pesdk$backend$model$constant$RevertStrategy[RevertStrategy.PRIMITIVE.ordinal()] = 2;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      $SwitchMap$ly$img$android$pesdk$backend$model$constant$RevertStrategy[RevertStrategy.CLONE_REVERT.ordinal()] = 3;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      $SwitchMap$ly$img$android$pesdk$backend$model$constant$RevertStrategy[RevertStrategy.SETTINGS_LIST_REVERT.ordinal()] = 4;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      $SwitchMap$ly$img$android$pesdk$backend$model$constant$RevertStrategy[RevertStrategy.REVERTIBLE_INTERFACE.ordinal()] = 5;
    } catch (NoSuchFieldError ignored) {
    }
  }
}
