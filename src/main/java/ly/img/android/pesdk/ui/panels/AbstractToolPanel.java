package ly.img.android.pesdk.ui.panels;

import history.HistoryStep;
import history.HistoryEntry;

import app.settingslist.SettingsSnapshot;
import app.settingslist.StateHandler;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import authorization.Feature;

import java.util.Iterator;

import editor.base.EditorBaseActivity;
import ly.img.android.pesdk.backend.model.constant.ERROR$LicenceDoNotCoverFeatureException;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;

import menu.MenuItem;
import menu.MenuItemList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Abstract base class of a tool panel.
 * Here you can create your own panel.
 */
public abstract class AbstractToolPanel {

  protected static final int HIGHER_THEN_CHILD_HISTORY = -2;

  protected static final int ANIMATION_DURATION = 300;
  protected static final int USE_PARENT_HISTORY = -1;

  private final StateHandler stateHandler;
  protected float uiDensity;

  protected ViewGroup parentView;
  protected ToolPanelView toolView;
  protected final Class<? extends Settings>[] historySettings;

  private boolean isActivated = false;
  private boolean isInitiated = false;
  private Animator currentAnimator;
  private EditorShowState showState;
  /**
   * Set during field init, so a subclass override of getHistoryLevel runs before the subclass
   * constructor body.
   */
  protected int toolHistoryLevel = getHistoryLevel();
  /**
   * Any negative value means "not computed yet"; -999 just keeps it clear of -1 and -2.
   */
  private int calculatedHistoryLevel = -999;

  @Keep
  public AbstractToolPanel(StateHandler stateHandler) {
    this.stateHandler = stateHandler;
    showState = (EditorShowState) stateHandler.getState(EditorShowState.class);
    Class[] historySettings = getHistorySettings();
    // A null array from getHistorySettings becomes an empty one, so historySettings is never null
    // after construction.
    this.historySettings = historySettings != null ? historySettings : new Class[0];
  }

  public boolean isCancelable() {
    return true;
  }

  public boolean isAcceptable() {
    return true;
  }

  /**
   * Get the backend state handler.
   *
   * @return the used state handler
   */
  public StateHandler getStateHandler() {
    return stateHandler;
  }

  /**
   * Get the used Recourse Layout id.
   *
   * @return the layout resource id to inflate
   */
  public abstract int getLayoutResource();

  public View getPanelView() {
    return toolView;
  }

  /**
   * Called after the panel view has been inflated.
   *
   * @param context the context for view
   * @param toolView the inflated panel
   */
  public void onAttached(Context context, View toolView) {
  }

  public final void callAttached(final Context context, View toolView) {
    toolView.post(() -> initializePanel(this, toolView, context));
  }

  /**
   * Starts the show animation of the panel view and notifies the state handler.
   */
  public static void startShowAnimation(AbstractToolPanel panel, View view) {
    Animator currentAnimator = panel.currentAnimator;
    if (currentAnimator != null) {
      currentAnimator.cancel();
    }
    view.setVisibility(View.VISIBLE);
    Animator animator = panel.createShowAnimator(view);
    animator.start();
    panel.currentAnimator = animator;
    StateHandler stateHandler = panel.stateHandler;
    if (stateHandler != null) {
      stateHandler.attachPanel(panel);
    }
  }

  /**
   * Initializes the hidden panel view and posts its show animation.
   */
  public static void initializePanel(AbstractToolPanel panel, View toolView, Context context) {
    // Hidden until the posted show animation makes it visible.
    toolView.setVisibility(View.GONE);
    panel.onAttached(context, toolView);
    // The initial snapshot is taken after onAttached so that setup done there is part of the state
    // to revert to.
    panel.saveInitialState();
    panel.isInitiated = true;
    panel.refresh();
    toolView.post(() -> startShowAnimation(panel, toolView));
  }

  /**
   * Called on the client to refresh the tool view
   */
  public void refresh() {
  }

  public void updateStageOverlapping(int overlapping) {
    EditorShowState showState = this.showState;
    if (showState != null) {
      showState.setMaxBottom(overlapping);
      showState.dispatchEvent("EditorShowState.STAGE_OVERLAP", false);
    }
  }

  /**
   * Reverts the changes that have been made since the tool was opened.
   */
  public void revertChanges() {
    revertToInitialState();
  }

  /**
   * Revert to the first history entry of this panel's history level.
   */
  public void revertToInitialState() {
    if (historySettings == null) {
      return;
    }
    if (toolHistoryLevel != USE_PARENT_HISTORY) {
      int index = calculateHistoryLevel();
      HistoryState historyState = getHistoryState();
      // Restores the first entry of this level, the one made by saveInitialState, and resets the
      // position to it.
      HistoryStep entry = historyState.historyStacks.get(index).get(0);
      historyState.historyIndex.append(index, 0);
      if (entry != null) {
        entry.restore();
        historyState.dispatchEvent("HistoryState.REDO", false);
      }
    }
  }

  /**
   * Save the end state.
   */
  public void saveEndState() {
    if (historySettings == null) {
      return;
    }
    if (toolHistoryLevel != USE_PARENT_HISTORY) {
      int index = calculateHistoryLevel();
      // Level 0 has no parent level to write to, so nothing is saved.
      if (index >= 1) {
        getHistoryState().addHistoryEntry(index - 1, historySettings);
      }
    }
  }

  /**
   * Clears the history level.
   */
  public final void resetLevelHistory() {
    if (toolHistoryLevel != USE_PARENT_HISTORY) {
      int index = calculateHistoryLevel();
      HistoryState historyState = getHistoryState();
      historyState.historyStacks.get(index).clear();
      historyState.dispatchEvent("HistoryState.HISTORY_LEVEL_LIST_CREATED", false);
      historyState.classesByIndex.remove(index);
    }
  }

  /**
   * Stores snapshots of the history settings as initial state.
   */
  public void saveInitialState() {
    if (toolHistoryLevel != USE_PARENT_HISTORY) {
      int index = calculateHistoryLevel();
      // The initial snapshot goes into this panel's own level, and only settings
      // not yet in the new entry are captured.
      if (index >= 1) {
        HistoryState historyState = getHistoryState();
        Class<? extends Settings>[] historySettings = this.historySettings;
        HistoryEntry levelList = historyState.historyStacks.get(index);
        HistoryStep entry = levelList.addEntry();
        for (Class settingsClass : historySettings) {
          if (!entry.snapshots.containsKey(settingsClass)) {
            SettingsSnapshot snapshot = ((Settings) levelList.historyState.getSettingsHolder().getStateModel(settingsClass)).createMemento();
            if (snapshot != null) {
              entry.snapshots.put(settingsClass, snapshot);
            }
          }
        }
        historyState.dispatchEvent("HistoryState.HISTORY_CREATED", false);
        historyState.classesByIndex.append(index, this.historySettings);
      }
    }
  }

  /**
   * Save the current state of the history settings.
   * The saved class types are specified by {@link #getHistorySettings()}
   */
  public void saveLocalState() {
    getHistoryState().addHistoryEntry(calculateHistoryLevel(), historySettings);
  }

  /**
   * Undo the last changes in history.
   */
  public void undoLocalState() {
    int index = calculateHistoryLevel();
    HistoryState historyState = getHistoryState();
    Class<? extends Settings>[] historySettings = this.historySettings;
    HistoryEntry levelList = historyState.historyStacks.get(index);
    // When at the newest entry, the current state is stored first, so the state being left stays
    // available for a redo.
    if (!historyState.canRedo(index)) {
      HistoryStep entry = levelList.addEntry();
      for (Class settingsClass : historySettings) {
        SettingsSnapshot snapshot = ((Settings) levelList.historyState.getSettingsHolder().getStateModel(settingsClass)).createMemento();
        entry.snapshots.put(settingsClass, snapshot);
      }
      historyState.dispatchEvent("HistoryState.HISTORY_CREATED", false);
    }
    // Steps the position back by one; at position 0 this asks for index -1, and restore is skipped
    // only if that returns null.
    HistoryStep previousEntry = historyState.historyStacks.get(index).get(historyState.getCurrentIndex(index) - 1);
    historyState.historyIndex.append(index, historyState.getCurrentIndex(index) - 1);
    if (previousEntry != null) {
      previousEntry.restore();
      historyState.dispatchEvent("HistoryState.REDO", false);
    }
  }

  /**
   * Redo the last changes in history.
   */
  public void redoLocalState() {
    HistoryState historyState = getHistoryState();
    int index = calculateHistoryLevel();
    // Moves forward one entry; restore runs only when an entry exists there.
    HistoryStep entry = historyState.historyStacks.get(index).get(historyState.getCurrentIndex(index) + 1);
    historyState.historyIndex.append(index, historyState.getCurrentIndex(index) + 1);
    if (entry != null) {
      entry.restore();
      historyState.dispatchEvent("HistoryState.UNDO", false);
    }
  }

  /**
   * Undoes the last local change.
   */
  public void undo() {
    undoLocalState();
  }

  /**
   * Redoes the last undone local change.
   */
  public void redo() {
    redoLocalState();
  }

  /**
   * Get the history state
   *
   * @return the used {@link HistoryState} The History State
   */
  public HistoryState getHistoryState() {
    return (HistoryState) stateHandler.getState(HistoryState.class);
  }

  public Feature feature() {
    return null;
  }


  public final boolean allowedByLicense() {
    // Panels with no feature are always allowed.
    if (feature() == null) {
      return true;
    } else {
      return stateHandler.getProduct().supports(feature());
    }

  }

  public EditorBaseActivity getActivity() {
    return ((EditorBaseActivity) toolView.getContext());
  }

  public FragmentManager getSupportFragmentManager() {
    FragmentActivity activity = getActivity();
    return activity == null ? null : activity.getSupportFragmentManager();
  }

  public AssetConfig getConfig() {
    return (AssetConfig) stateHandler.getState(AssetConfig.class);
  }

  /**
   * Returns the {@link ly.img.android.pesdk.backend.model.state.manager.Settings} classes that are saved in the history.
   *
   * @return null if not used otherwise a array of {@link ly.img.android.pesdk.backend.model.state.manager.Settings} classes.
   */
  public Class[] getHistorySettings() {
    return new Class[0];
  }

  /**
   * Use {@link #HIGHER_THEN_CHILD_HISTORY} to go one more level up.
   * <p>
   * Use {@link #calculateHistoryLevel()} to computed history level.
   *
   * @return use a integer > 0 to use a custom level
   */
  public int getHistoryLevel() {
    return HIGHER_THEN_CHILD_HISTORY;
  }

  /**
   * Return the effective history level.
   * A dynamic level is computed once and stored.
   *
   * @return the history level
   */
  public final int calculateHistoryLevel() {
    // Only the derived levels are cached; a custom level from getHistoryLevel is read again on
    // each call.
    if (calculatedHistoryLevel >= 0) {
      return calculatedHistoryLevel;
    }

    int historyLevel = getHistoryLevel();
    switch (historyLevel) {
      case HIGHER_THEN_CHILD_HISTORY:
        // Example: if the panel below in the tool stack has level 2, this panel gets level 3.
        calculatedHistoryLevel = computeMenuHistoryLevel() + 1;
        return calculatedHistoryLevel;
      case USE_PARENT_HISTORY:
        calculatedHistoryLevel = computeMenuHistoryLevel();
        return calculatedHistoryLevel;
      default:
        return historyLevel;
    }
  }

  /**
   * Return the history level of the panel below this one in the tool stack.
   *
   * @return the history level of that panel or 0 if there is none
   */
  public final int computeMenuHistoryLevel() {
    UiStateMenu menu = (UiStateMenu) stateHandler.getState(UiStateMenu.class);
    MenuItemList stack = menu.getToolStack();
    Iterator iterator = menu.getToolStack().iterator();
    int index = 0;
    while (true) {
      if (!iterator.hasNext()) {
        index = -1;
        break;
      }
      if (Intrinsics.areEqual(((MenuItem) iterator.next()).panel, this)) {
        break;
      }
      index++;
    }
    // Steps back to the item below this panel; if the panel is not in the stack, index ends at -2.
    index--;

    MenuItem item = (MenuItem) CollectionsKt.getOrNull(stack, index);

    // No panel below gives level 0.
    return item != null ? item.panel.calculateHistoryLevel() : 0;
  }

  /**
   * Attaches the Controller and its components to the UI View.
   *
   * @param container the view group into which the UI should be inflated/attached.
   * @return the panel view.
   */
  public final View attach(ViewGroup container) {
    // Throws before any view is touched when the license does not cover feature().
    if (!allowedByLicense()) {
      throw new ERROR$LicenceDoNotCoverFeatureException(
          "Sorry but your licence do not cover the feature: \"" + feature().name() + "\"");
    }

    uiDensity = container.getResources().getDisplayMetrics().density;

    isActivated = true;
    parentView = container;
    View toolView = this.toolView;
    // The panel view is created once and reused across attaches.
    if (toolView == null) {
      ToolPanelView panelView = new ToolPanelView(this, container.getContext(), getLayoutResource());
      this.toolView = panelView;
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);
      params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      panelView.setLayoutParams(params);
      toolView = panelView;
    }


    // Removes the view from an earlier parent, since a view can have only one parent.
    if (toolView.getParent() instanceof ViewGroup) {
      ((ViewGroup) toolView.getParent()).removeView(toolView);
    }
    container.addView(toolView);
    // Kept INVISIBLE here; initializePanel later switches it to GONE and the show animation makes
    // it VISIBLE.
    toolView.setVisibility(View.INVISIBLE);
    return toolView;
  }

  /**
   * Detaches the Controller and its components from the UI View.
   *
   * @param revertChanges will be true if the changes should be reverted, otherwise false
   */
  public final void detach(boolean revertChanges) {
    if (isAttached()) {
      if (stateHandler != null) {
        stateHandler.detachPanel(this);
      }
      isActivated = false;
      if (parentView != null) {
        final View toolView = this.toolView;
        // Removing the view waits for the exit animation, whose length onBeforeDetach returns.
        toolView.postDelayed(() -> detachView(this), onBeforeDetach(toolView, revertChanges));
      }
      onDetach();
    }
  }

  /**
   * Removes the panel view from its parent unless the panel was activated again.
   */
  public static void detachView(AbstractToolPanel controller) {
    // A panel activated again during the delay keeps its view in the parent, and its references
    // are kept.
    if (controller.parentView != null && !controller.isActivated) {
      controller.parentView.removeView(controller.toolView);
      controller.parentView = null;
      controller.toolView = null;
    }
  }

  public boolean canDetach() {
    return true;
  }

  /**
   * Is called before the panel is faded out.
   *
   * @param revertChanges is true when the panel reverts its changes.
   * @return the duration in ms as Int.
   */
  public int onBeforeDetach(final View toolView, boolean revertChanges) {
    // Saves or reverts before clearing the level history, because both read that level.
    if (!revertChanges) {
      saveEndState();
    } else {
      revertChanges();
    }
    resetLevelHistory();
    updateStageOverlapping(-1);
    Animator currentAnimator = this.currentAnimator;
    if (currentAnimator != null) {
      currentAnimator.cancel();
    }

    // An exit animation runs only if initialization finished; a failure to build it is logged, and
    // the detach goes on without an animation.
    if (isInitiated) {
      try {
        currentAnimator = createExitAnimator(toolView);
        currentAnimator.start();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    this.currentAnimator = currentAnimator;
    isInitiated = false;
    // The delay in ms; 0 when no animator exists.
    return currentAnimator != null ? (int) currentAnimator.getDuration() : 0;
  }

  /**
   * Called when the panel gets detached.
   */
  public void onDetach() {
  }

  public abstract void onDetached();

  /**
   * This return if the panel is attached to the UI.
   *
   * @return true if this panel is attached or attaching.
   */
  public boolean isAttached() {
    return toolView != null && isActivated;
  }

  public abstract Animator createShowAnimator(View view);

  public abstract Animator createExitAnimator(View view);

  /**
   * Returns true if the panel view exists and its initialization has ended.
   *
   * @return true if init mode is ended.
   */
  public boolean isInitiated() {
    return toolView != null && isInitiated;
  }

  /**
   * @deprecated renamed to {@link #isInitiated()}
   */
  @Deprecated
  public boolean isInited() {
    return isInitiated();
  }

  /**
   * Returns true if the panel is attached and initiated.
   *
   * @return boolean
   */
  public boolean isReady() {
    return isAttached() && isInitiated();
  }

  @Override
  public String toString() {
    return this.getClass().getName();
  }

  /**
   * Equality and hash depend only on the concrete class, so two instances of the same panel class
   * count as the same panel.
   */
  @Override
  public int hashCode() {
    return this.getClass().hashCode();
  }

  @Override
  public boolean equals(Object o) {
    return !(o == null || this.getClass() != o.getClass());
  }

  public void preAttach(Context contextThemeWrapper, View view) {

  }

  public void onDetachPrevented(Boolean reAttach) {
  }
}
