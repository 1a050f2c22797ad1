/*
 * Binds a PanelItem's name and colour swatch to a list cell and shows the option icon only while
 * the cell is selected. While the cell is selected and attached, the onColorValueChanged and
 * onPositionChanged hooks copy the colour pipette state's smoothed colour and position into the
 * bound item, if it is a ColorItem.
 */
package ly.img.android.pesdk.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import ly.img.android.pesdk.backend.model.state.ColorPipetteState;
import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.ui.adapter.ItemViewHolder;
import ly.img.android.pesdk.ui.panels.item.ColorItem;
import ly.img.android.pesdk.ui.panels.item.PanelItem;

@Keep
public class ColorViewHolder extends ItemViewHolder implements View.OnClickListener {
    private final TextView textView;
    private final View colorView;
    public final View contentHolder;
    private final View itemOptionIcon;
    /**
     * This field initializer runs after the ItemViewHolder constructor has returned and before the
     * rest of this class's constructor runs.
     */
    private ColorPipetteState colorPipetteState = getStateHandler().getStateModel(ColorPipetteState.class);
    private PanelItem currentItem;

    @Keep
    public ColorViewHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.textView);
        colorView = itemView.findViewById(R.id.colorView);
        contentHolder = itemView.findViewById(R.id.contentHolder);
        itemOptionIcon = itemView.findViewById(R.id.itemOptionIcon);


        // Only the content holder receives clicks, not the whole item view.
        contentHolder.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Selection is dispatched before the click, so listeners handling the click already see
        // this item as selected.
        dispatchSelection();
        dispatchOnItemClick();
    }

    @Override
    public void bindData(Object data) {
        bindData((PanelItem) data);
    }

    @SuppressWarnings("unused")
    public void bindData(PanelItem panelItem) {

        currentItem = panelItem;

        itemView.setContentDescription(panelItem.getName());

        if (textView != null) {
            textView.setText(panelItem.getName());
        }

        if (colorView != null) {
            colorView.setBackgroundColor(panelItem.getColor().getArgb());
        }
    }

    @Override
    public void setSelectedState(boolean isSelected) {
        if (itemOptionIcon != null) {
            itemOptionIcon.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        }
        contentHolder.setSelected(isSelected);
    }

    @SuppressWarnings("unused")
    public void onColorValueChanged() {
        // Only the selected, attached cell takes pipette updates, so items bound to other cells
        // keep their colours.
        if (contentHolder.isSelected() && isAttached) {
            if (currentItem instanceof ColorItem) {
                ColorItem colorItem = (ColorItem) currentItem;
                // The colour is changed in place on the item, and dispatchInvalidate then triggers
                // a redraw.
                colorItem.color.argb = colorPipetteState.smoothColor;
                dispatchInvalidate();
            }
        }
    }

    @SuppressWarnings("unused")
    public void onPositionChanged() {
        if (contentHolder.isSelected() && isAttached) {
            if (currentItem instanceof ColorItem) {
                ColorItem colorItem = (ColorItem) currentItem;
                // Unlike the colour hook, this one stores the position without calling
                // dispatchInvalidate.
                colorItem.positionX = colorPipetteState.positionX;
                colorItem.positionY = colorPipetteState.positionY;
            }
        }
    }
}
