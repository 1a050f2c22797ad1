package ly.img.android.pesdk.ui.panels;

import app.settingslist.StateHandler;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import java.util.ArrayList;

import ly.img.android.pesdk.backend.model.state.ColorPipetteState;
import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.ui.adapter.AdapterHost;
import ly.img.android.pesdk.ui.adapter.AdapterItem;
import ly.img.android.pesdk.ui.adapter.AdapterBase;
import ly.img.android.pesdk.ui.panels.item.ColorItem;
import ly.img.android.pesdk.ui.panels.item.PanelItem;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.ui.widgets.colorpicker.ColorPickerView;
import ly.img.android.pesdk.utils.ViewLayerTypeRestorer;

import colorpicking.ColorPickerListener;

import animlistener.PanelHideListener;

/**
 * This class show a color {@link HorizontalListView}.
 */
@Keep
public abstract class ColorOptionToolPanel extends AbstractToolPanel implements AdapterHost, ColorPickerListener {
  private static final int LAYOUT = R.layout.imgly_panel_tool_color_option;
  public ColorPickerView colorPicker;
  private AdapterBase listAdapter;
  private HorizontalListView listView;
  private PanelItem currentColorConfig = null;
  private boolean colorPickerIsVisible = false;
  /**
   * Resolved during field initialisation, so the state handler must already be available when the
   * superclass constructor has run.
   */
  private final ColorPipetteState colorPipetteState = getStateHandler().getSettingsModel(ColorPipetteState.class);

  /**
   * Constructor
   *
   * @param stateHandler A {@link StateHandler} containing all importent states and models
   */
  @Keep
  public ColorOptionToolPanel(StateHandler stateHandler) {
    super(stateHandler);
  }

  /**
   * This method is here for setting the correct selection of the {@link HorizontalListView}.
   */
  private void setSelection() {
    // Matches by exact int color value; the first non-ColorItem entry with that value wins, and
    // ColorItem entries are never selected here.
    int selected = getColor();
    for (PanelItem panelItem : getColorList()) {
      if (panelItem.getColorData().getValue() == selected && !(panelItem instanceof ColorItem)) {
        listAdapter.setSelectedItem(panelItem);
        listView.scrollToEntity(panelItem, false, true);
        return;
      }
    }

    // No matching entry clears the selection instead of leaving a stale highlight.
    listAdapter.setSelectedItem(null);
  }

  /**
   * @return a {@link java.util.ArrayList} containing the color items you want to show.
   */
  public abstract ArrayList<PanelItem> getColorList();

  /**
   * This is the getter of setColor for you {@link ColorPickerView}
   *
   * @return current selected color
   */
  public abstract int getColor();

  /**
   * This is the setter of setColor for you {@link ColorPickerView}
   *
   * @param color to set for this tool
   */
  public abstract void setColor(int color);

  /**
   * Implementation for {@link AbstractToolPanel}.
   *
   * @return the {@link Integer} resource id of your layout file.
   */
  @Override
  public int getLayoutResource() {
    return LAYOUT;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onAttached(Context context, View contentView) {
    // Both views are optional in the layout; a missing list view skips adapter setup, and the
    // selection is then never set.
    listView = (HorizontalListView) contentView.findViewById(R.id.list);
    colorPicker = (ColorPickerView) contentView.findViewById(R.id.colorPickerView1);

    if (colorPicker != null) {
      // Parks the picker below its own height so the toggle animation slides it up from
      // off-screen; before layout the height may still be 0.
      colorPicker.setTranslationY(colorPicker.getHeight());
      colorPicker.setVisibility(View.GONE);
      colorPicker.setListener(this);
    }

    if (listView != null) {
      listAdapter = new AdapterBase();
      // Items are read once here; later changes to the returned list are not picked up until the
      // panel is attached again.
      listAdapter.setItems(getColorList());
      listAdapter.itemHost = this;
      listView.setAdapter(listAdapter);
      setSelection();
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onDetached() {
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onItemClick(AdapterItem panelItem) {
    onItemClick((PanelItem) panelItem);
  }

  /**
   * Handles a click on a color item: a repeated click toggles the color picker,
   * the pipette item switches the pipette on.
   *
   * @param colorItem instance
   */
  public void onItemClick(PanelItem colorItem) {
    // A second click on the current item toggles the picker, and the rest of the method still runs
    // for that same item.
    if (colorItem.equals(currentColorConfig)) {
      toggleColorPicker();
    }
    currentColorConfig = colorItem;
    int color = colorItem.getColorData().getValue();

    setColor(color);
    // Assumes the picker view exists; a layout without it fails here with a null reference.
    colorPicker.setSelectedColor(color);
    listView.scrollToEntity(colorItem, false, true);
    // Pipette canvas mode is turned on only while the picker is hidden, so the picker and the
    // pipette are not active together.
    if (colorItem instanceof ColorItem && !colorPickerIsVisible) {
      ColorItem customColor = (ColorItem) colorItem;
      // A stored position counts only when both coordinates are positive, so a point on the 0 edge
      // is treated as unset.
      if (customColor.posX > 0 && customColor.posY > 0) {
        colorPipetteState.setPosition(customColor.posX, customColor.posY);
        colorPipetteState.isSampling.set(true);
      }
      colorPipetteState.setCanvasMode(true, true);
    } else {
      colorPipetteState.setCanvasMode(false, true);
    }
  }

  private void toggleColorPicker() {
    // The flag flips before the animation starts, so it reflects the target state, not what is on
    // screen.
    colorPickerIsVisible = !colorPickerIsVisible;
    AnimatorSet showColorPicker = new AnimatorSet();

    if (colorPickerIsVisible) {
      // Opening the picker suspends the pipette for a ColorItem; closing it below turns the
      // pipette back on.
      if (currentColorConfig instanceof ColorItem) {
        colorPipetteState.setCanvasMode(false, true);
      }

      // Starts from the current translation, so a toggle in mid-animation continues from where the
      // picker is.
      showColorPicker.playTogether(ObjectAnimator.ofFloat(colorPicker, "translationY",
        colorPicker.getTranslationY(), 0));
    } else {
      if (currentColorConfig instanceof ColorItem) {
        colorPipetteState.setCanvasMode(true, true);
      }

      showColorPicker.playTogether(ObjectAnimator.ofFloat(colorPicker, "translationY",
        colorPicker.getTranslationY(), colorPicker.getHeight()));
      showColorPicker.addListener(new PanelHideListener(this, 14));
    }
    // Made visible in both directions so the hide slide is seen; the hide listener runs once the
    // slide ends.
    colorPicker.setVisibility(View.VISIBLE);

    showColorPicker.setDuration(300);
    showColorPicker.start();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Animator createShowAnimator(View contentView) {
    AnimatorSet show = new AnimatorSet();
    show.playTogether(
      ObjectAnimator.ofFloat(contentView, "alpha", 0f, 1),
      ObjectAnimator.ofFloat(contentView, "translationY", listView.getHeight(), 0));
    show.addListener(new ViewLayerTypeRestorer(contentView));
    show.setDuration(300);
    return show;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Animator createExitAnimator(View contentView) {
    AnimatorSet exit = new AnimatorSet();
    exit.playTogether(
      ObjectAnimator.ofFloat(contentView, "alpha", 1f, 0),
      ObjectAnimator.ofFloat(contentView, "translationY", 0, listView.getHeight()));
    exit.addListener(new ViewLayerTypeRestorer(contentView));
    exit.setDuration(300);
    return exit;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int onBeforeDetach(View contentView, boolean animate) {
    // Leaving the panel always switches off pipette canvas mode, whether or not it was on.
    colorPipetteState.setCanvasMode(false, true);

    return super.onBeforeDetach(contentView, animate);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onColorPickerSelection(int color) {
    setColor(color);
  }

  /**
   * Takes over the pipette color if the pipette is active.
   */
  public void setPipetteColor() {
    if (colorPipetteState.isActiveLayer()) {
      // Only applies while the pipette layer is active; otherwise the call does nothing.
      setColor(colorPipetteState.color);
    }
  }
}
