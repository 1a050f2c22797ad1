/*
 * Builds the main tool menu. onAttached fills a horizontal list with the tool list from
 * UiConfigMainMenu. When the layout also holds a vertical list, it fills a recycler fed by a
 * PanelController that wraps the quick options list and filters it through a MultiplexCallback.
 * Clicks on the horizontal list switch tools through UiStateMenu, while recycler clicks go to a
 * MenuToolItemClickListener. refreshItemStates turns ToggleOption items on or off from the
 * history, trim, video and background removal states, and it relies on toolItem and listAdapter,
 * which only onAttached sets.
 */
package ly.img.android.pesdk.ui.panels;

import app.settingslist.StateHandler;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.collections.AbstractCollection;
import java.util.ArrayList;

import ly.img.android.pesdk.backend.model.state.AudioOverlaySettings;
import ly.img.android.pesdk.backend.model.state.BackgroundRemovalSettings;
import ly.img.android.pesdk.backend.model.state.BrushSettings;
import ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings;
import ly.img.android.pesdk.backend.model.state.FilterSettings;
import ly.img.android.pesdk.backend.model.state.FocusSettings;
import ly.img.android.pesdk.backend.model.state.FrameSettings;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.OverlaySettings;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.backend.model.state.TrimSettings;
import ly.img.android.pesdk.backend.model.state.VideoState;
import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.ui.adapter.AdapterHost;
import ly.img.android.pesdk.ui.adapter.AdapterItem;
import ly.img.android.pesdk.ui.adapter.AdapterBase;
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem;
import ly.img.android.pesdk.ui.panels.item.ListCallbacks;
import ly.img.android.pesdk.ui.panels.item.ScreenShapeDelegate;
import ly.img.android.pesdk.ui.panels.item.ToggleOption;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.utils.LinkedArrayList;
import ly.img.android.pesdk.utils.ViewLayerTypeRestorer;

import app.callbacks.MultiplexCallback;

import datasource.PanelController;

/**
 * This is the main ToolPanel to select a tool.
 */
public class MenuToolPanel extends AbstractToolPanel implements AdapterHost {
  /**
   * Read once in the constructor; onAttached takes the quick options list from it, but looks the
   * model up again from the state handler for the horizontal tool list.
   */
  public final UiConfigMainMenu menuConfig;

  /**
   * Decides in {@link #shouldShowItem(ListCallbacks)} whether items with id 4 are shown.
   */
  public boolean keepItem = false;

  /**
   * Both are assigned in onAttached only when the layout contains a vertical_list view;
   * listAdapter here is the recycler's adapter, not the horizontal list's.
   */
  public RecyclerView recyclerView;
  public AdapterBase listAdapter;
  public final UiStateMenu uiState;
  public final TrimSettings trimSettings;
  public final HistoryState historyState;
  public final VideoState videoState;

  /**
   * Backs the recycler once onAttached has built it; while it is still null, refreshItemStates
   * changes nothing.
   */
  public PanelController toolItem = null;

  /**
   * Constructor
   *
   * @param stateHandler A {@link StateHandler} containing all importent states and models
   */
  @Keep
  public MenuToolPanel(StateHandler stateHandler) {
    super(stateHandler);

    uiState = stateHandler.getSettingsModel(UiStateMenu.class);
    menuConfig = stateHandler.getSettingsModel(UiConfigMainMenu.class);
    videoState = stateHandler.getSettingsModel(VideoState.class);
    trimSettings = stateHandler.getSettingsModel(TrimSettings.class);
    historyState = stateHandler.getSettingsModel(HistoryState.class);

  }

  public static VideoState getVideoState(MenuToolPanel panel) {
    return panel.videoState;
  }

  public static TrimSettings getTrimSettings(MenuToolPanel panel) {
    return panel.trimSettings;
  }

  /**
   * Implementation for {@link AbstractToolPanel}.
   *
   * @return the {@link Integer} resource id of your layout file.
   */
  @Override
  public final int getLayoutResource() {
    return R.layout.imgly_panel_tool_menu;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void onAttached(Context context, View contentView) {
    final UiConfigMainMenu model = getStateHandler().getSettingsModel(UiConfigMainMenu.class);
    final HorizontalListView listView = contentView.findViewById(R.id.list);
    // This local shadows the listAdapter field, so the horizontal list's adapter is not kept and
    // refreshItemStates only ever updates items in the recycler.
    final AdapterBase listAdapter = new AdapterBase();
    listAdapter.setItems(model.getToolList());
    listAdapter.itemHost = this;
    listView.setAdapter(listAdapter);

    recyclerView = contentView.findViewById(R.id.vertical_list);
    if (recyclerView != null) {
      this.listAdapter = new AdapterBase();

      PanelController controller = new PanelController();
      controller.source = new LinkedArrayList();
      // The quick options list becomes the controller's source; the identity check below skips the
      // swap when it is already the source.
      LinkedArrayList toolList = menuConfig.getQuickOptionsList();
      LinkedArrayList source = controller.source;
      // Move the controller's observer registration over to the new source list
      if (source != toolList) {
        source.onDetached(controller);
        controller.source = toolList;
        toolList.onAttached(controller);
      }
      // The filter is assigned before refreshFilter is called, so the refresh runs with this
      // panel's MultiplexCallback in place.
      controller.filter = new MultiplexCallback(this, 14);
      controller.refreshFilter();
      toolItem = controller;
      this.listAdapter.setItems(controller);
      // Recycler clicks go to this listener, not to this panel's onItemClick, which serves only
      // the horizontal list.
      this.listAdapter.itemHost = new MenuToolItemClickListener(this);
      recyclerView.setAdapter(this.listAdapter);
    }
    // Runs last so the toggles match the current states as soon as the lists exist; if no vertical
    // list was ever found, toolItem is null and this does nothing.
    refreshItemStates();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void onDetached() {
  }

  /**
   * This method is used by the internal {@link HorizontalListView}.
   * It implements what should be done if the item is clicked.
   *
   * @param item instance
   */
  @Override
  public final void onItemClick(AdapterItem item) {
    // The cast runs before the null check, so a non-ScreenShapeDelegate throws ClassCastException; a null
    // item is skipped.
    AbstractIdItem menuToolItem = (ScreenShapeDelegate) item;
    if (menuToolItem != null) {
      uiState.switchToTool(menuToolItem.id);
    }
  }

  /**
   * Returns whether the item should be shown; items with id 4 only if {@link #keepItem} is set.
   */
  public final boolean shouldShowItem(ListCallbacks item) {
    // Every item whose id is not 4 is shown unconditionally.
    if (4 != item.getId()) {
      return true;
    }
    // An id-4 ToggleOption still gets its on state from background removal, even when keepItem is
    // false and the item ends up hidden.
    if (item instanceof ToggleOption) {
      boolean removeBack = false;
      // If BackgroundRemovalSettings cannot be loaded at runtime, the NoClassDefFoundError is
      // swallowed and the toggle is set off.
      try {
        removeBack = getStateHandler().findSettings(BackgroundRemovalSettings.class)
          .getRemoveBackground();
      } catch (NoClassDefFoundError ignored) {
      }
      ((ToggleOption) item).setOn(removeBack);
    }
    // keepItem starts false, so id-4 items stay hidden unless a caller sets it to true.
    return keepItem;
  }

  /**
   * Update the on/off {@link ToggleOption}s depending on the history, trim, video and background removal states.
   */
  public final void refreshItemStates() {
    // Assigning the PanelController to an AbstractCollection compiles only because the controller
    // is one, so the loop walks the controller's items.
    AbstractCollection itemList = toolItem;
    if (itemList != null) {
      for (ListCallbacks menuItem : (AbstractCollection<ListCallbacks>) itemList) {
        if (!(menuItem instanceof ToggleOption)) {
          continue;
        }
        ToggleOption switchItem = (ToggleOption) menuItem;
        // Each id maps to one condition: 0 is on when canUndo(0) holds, 1 when canRedo(0) holds, 2
        // while the video plays and 3 when trim audio is muted; any other id starts off. Example:
        // a toggle with id 1 is set on when a redo step exists at level 0.
        boolean enabled = (switchItem.getId() == 1 && historyState.canRedo(0))
          || (switchItem.getId() == 0 && historyState.canUndo(0))
          || (switchItem.getId() == 3 && trimSettings.isMuted())
          || (switchItem.getId() == 2 && videoState.getPlaying())
          ;
        // For id 4 the background removal flag replaces the result; if that class fails to load,
        // the earlier value, always false for id 4, stays.
        if (switchItem.getId() == 4) {
          try {
            enabled = getStateHandler().findSettings(BackgroundRemovalSettings.class)
              .getRemoveBackground();
          } catch (NoClassDefFoundError ignored) {
          }
        }

        switchItem.setOn(enabled);
        listAdapter.updateItem(switchItem);
      }
    }
  }

  @Override
  public final Animator createShowAnimator(View contentView) {
    AnimatorSet show = new AnimatorSet();
    show.playTogether(
      ObjectAnimator.ofFloat(contentView, "alpha", 0f, 1),
      ObjectAnimator.ofFloat(contentView, "translationY", contentView.getHeight(), 0));
    show.addListener(new ViewLayerTypeRestorer(contentView));
    // A duration of 0 makes the show animation jump straight to its end values, while the exit
    // animation below takes 300 ms.
    show.setDuration(0);
    return show;
  }

  @Override
  public final Animator createExitAnimator(View contentView) {
    AnimatorSet exit = new AnimatorSet();
    exit.playTogether(
      ObjectAnimator.ofFloat(contentView, "alpha", 1f, 0),
      ObjectAnimator.ofFloat(contentView, "translationY", 0, contentView.getHeight()));
    exit.addListener(new ViewLayerTypeRestorer(contentView));
    exit.setDuration(300);
    return exit;
  }

  @Override
  public final int getHistoryLevel() {
    // History level 0, the same level refreshItemStates passes to canUndo and canRedo.
    return 0;
  }

  @Override
  public final Class[] getHistorySettings() {
    // Each class is added in its own try block, so a settings class that fails to load drops only
    // its own entry and the others are still collected in the order shown.
    ArrayList<Class> classes = new ArrayList<>();
    try {
      classes.add(TransformSettings.class);
    } catch (NoClassDefFoundError ignored) {
    }
    try {
      classes.add(getColorAdjustmentSettingsClass());
    } catch (NoClassDefFoundError ignored) {
    }
    try {
      classes.add(getFilterSettingsClass());
    } catch (NoClassDefFoundError ignored) {
    }
    try {
      classes.add(AudioOverlaySettings.class);
    } catch (NoClassDefFoundError ignored) {
    }
    try {
      classes.add(getBackgroundRemovalSettingsClass());
    } catch (NoClassDefFoundError ignored) {
    }
    try {
      classes.add(TrimSettings.class);
    } catch (NoClassDefFoundError ignored) {
    }
    try {
      classes.add(LayerListSettings.class);
    } catch (NoClassDefFoundError ignored) {
    }
    try {
      classes.add(getFocusSettingsClass());
    } catch (NoClassDefFoundError ignored) {
    }
    try {
      classes.add(getOverlaySettingsClass());
    } catch (NoClassDefFoundError ignored) {
    }
    try {
      classes.add(getFrameSettingsClass());
    } catch (NoClassDefFoundError ignored) {
    }
    try {
      classes.add(getBrushSettingsClass());
    } catch (NoClassDefFoundError ignored) {
    }
    classes.removeIf(new NullClassPredicate());
    return classes.toArray(new Class[0]);
  }

  /**
   * Static getters that return class literals; getHistorySettings calls them inside its try
   * blocks, so a class that fails to load there is skipped.
   */
  public static Class getColorAdjustmentSettingsClass() {
    return ColorAdjustmentSettings.class;
  }

  public static Class getFilterSettingsClass() {
    return FilterSettings.class;
  }

  public static Class getBackgroundRemovalSettingsClass() {
    return BackgroundRemovalSettings.class;
  }

  public static Class getFocusSettingsClass() {
    return FocusSettings.class;
  }

  public static Class getOverlaySettingsClass() {
    return OverlaySettings.class;
  }

  public static Class getFrameSettingsClass() {
    return FrameSettings.class;
  }

  public static Class getBrushSettingsClass() {
    return BrushSettings.class;
  }
}
