/*
 * Holds the editor's ordered list of layer settings, guarded by one read/write lock pair, along
 * with the selected layer, the active layer and a background color kept as RGBA floats. onAttached
 * builds the list: it puts the available default layers first, swaps the class placeholders
 * written by writeToParcel for the live settings instances, removes repeated default layers and
 * appends optional layers that are not yet present. The parcel constructor reads fields in the
 * order writeToParcel writes them: the list, the color array, then the notifying flag. Selection
 * changes are passed on to EditorShowState and announced as events.
 */
package ly.img.android.pesdk.backend.model.state;

import app.settingslist.PooledArrayList;
import app.settingslist.SettingsStore;
import app.settingslist.StateHandler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import authorization.SdkContext;

import ly.img.android.pesdk.backend.model.constant.RevertStrategy;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;
import ly.img.android.pesdk.backend.model.state.manager.RevertibleField;
import ly.img.android.pesdk.ui.model.state.UiConfigTheme;

import layer.LayerHandler;

import common.ParcelCreator;

public class LayerListSettings extends ImglySettings {

    public static final Parcelable.Creator<LayerListSettings> CREATOR = new ParcelCreator(18);
    /**
     * Both locks come from one ReentrantReadWriteLock per instance. Readers such as
     * updateLayerBounds, writeToParcel, prepareLayers and lockRead can run together, but they are
     * blocked while onAttached holds the write lock to change the list.
     */
    public final ReentrantReadWriteLock.ReadLock readLock;
    public final ReentrantReadWriteLock.WriteLock writeLock;

    /**
     * Stays null after the default constructor until onAttached creates it. The parcel constructor
     * fills it instead.
     */
    @RevertibleField(strategy = RevertStrategy.SETTINGS_LIST_REVERT)
    private PooledArrayList layerSettingsList = null;

    public AbsUILayerState activeLayer;
    public AbsLayerSettings selectedLayer;

    /**
     * Four floats from 0 to 1 in red, green, blue, alpha order. It is null until
     * updateBackgroundColor runs or a parcel restores it.
     */
    public float[] backgroundColor = null;
    /**
     * True only while the BACKGROUND_COLOR event is being dispatched. updateBackgroundColor
     * returns early when it is set.
     */
    public boolean backgroundNotifying = false;

    public LayerListSettings() {
        ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
        readLock = rwLock.readLock();
        writeLock = rwLock.writeLock();
    }

    /**
     * The list may come back holding AbsStaticLayerReferance placeholders in place of canvas-mode
     * layers. onAttached replaces them with the live instances. The flag is true only when the
     * stored byte is exactly 1.
     */
    public LayerListSettings(Parcel parcel) {
        super(parcel);
        ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
        readLock = rwLock.readLock();
        writeLock = rwLock.writeLock();

        layerSettingsList = new PooledArrayList();
        parcel.readList(layerSettingsList, AbsLayerSettings.class.getClassLoader());

        backgroundColor = parcel.createFloatArray();
        backgroundNotifying = parcel.readByte() == 1;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Gives every layer's helper the current stage size and image rect. The read lock keeps the
     * list from being changed while it is walked.
     */
    public final void updateLayerBounds(EditorShowState showState) {
        Lock lock = readLock;
        lock.lock();
        try {
            Rect clipRect = showState.getImageRect();
            for (Object item : this.layerSettingsList) {
                AbsLayerSettings layerSettings = (AbsLayerSettings) item;
                Rect stageRect = showState.getStageRect();
                LayerHandler handler = layerSettings.getHelper();
                handler.setStageSize(stageRect.width(), stageRect.height());
                handler.setImageRect(clipRect);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * When the layer changes, the old one leaves canvas mode and the new one enters it. Passing
     * null sets the EditorShowState flags to 15 and dispatches CANVAS_MODE. Selecting the same
     * non-null layer again re-applies that layer's canvas mode value, using 15 when it has none,
     * and fires RESELECTED_LAYER. Passing null when nothing is selected does nothing.
     */
    public final void setSelectedLayer(AbsLayerSettings selectedLayer) {
        AbsLayerSettings oldLayer = this.selectedLayer;
        if (oldLayer != selectedLayer) {
            if (oldLayer != null) {
                oldLayer.setCanvasMode(false, false);
            }

            this.selectedLayer = selectedLayer;

            if (this.selectedLayer != null) {
                this.selectedLayer.setCanvasMode(true, false);
            } else {
                EditorShowState editorShowState = getStateModel(EditorShowState.class);
                editorShowState.setFlags(15);
                editorShowState.dispatchEvent("EditorShowState.CANVAS_MODE", false);
            }
            dispatchEvent("LayerListSettings.SELECTED_LAYER", false);
        } else if (this.selectedLayer != null) {
            Integer canvas = this.selectedLayer.getCanvasModeValue();
            EditorShowState editorShowState = getStateModel(EditorShowState.class);
            editorShowState.setFlags(canvas != null ? canvas.intValue() : 15);
            editorShowState.dispatchEvent("EditorShowState.CANVAS_MODE", false);
            dispatchEvent("LayerListSettings.RESELECTED_LAYER", false);
        }
    }

    /**
     * Compares the superclass state first, then the layer lists, holding this instance's read lock
     * during the list comparison.
     */
    @Override
    public final boolean equals(Object o) {
        Lock lock = readLock;
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        LayerListSettings that = (LayerListSettings) o;

        try {
            lock.lock();
            return layerSettingsList.equals(that.layerSettingsList);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Adds the list's hash to the superclass hash using the usual multiplier of 31. It expects
     * layerSettingsList to be set already, by onAttached or by the parcel constructor.
     */
    @Override
    public final int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (layerSettingsList.hashCode());
        return result;
    }

    /**
     * The full setup runs only when a StateHandler is available. Without one, the else branch only
     * resolves placeholders and attaches each layer to the store.
     */
    @Override
    public final void onAttached() {
        super.onAttached();
        SettingsStore stateModel = getStateObject();

        if (layerSettingsList == null) {
            layerSettingsList = new PooledArrayList();
        }

        StateHandler stateHandler = getSettingsHolder();
        if (stateHandler != null) {
            String uiOverlayState = "ly.img.android.pesdk.backend.model.state.OverlaySettings";
            String uiTransformationState = "ly.img.android.pesdk.backend.model.state.TransformSettings";
            String uiAdjustState = "ly.img.android.pesdk.backend.model.state.FocusSettings";
            String uiColorPipetteState = "ly.img.android.pesdk.backend.model.state.ColorPipetteState";
            String brushSettings = "ly.img.android.pesdk.backend.model.state.BrushSettings";
            String frameSettings = "ly.img.android.pesdk.backend.model.state.FrameSettings";

            // A lookup can return null, and null entries are skipped below. The array order
            // decides the front of the list: pipette, focus, overlay, transform.
            AbsLayerSettings defaultResources[] = {
                    stateHandler.getSettingsByClassName(AbsLayerSettings.class, uiColorPipetteState),
                    stateHandler.getSettingsByClassName(AbsLayerSettings.class, uiAdjustState),
                    stateHandler.getSettingsByClassName(AbsLayerSettings.class, uiOverlayState),
                    stateHandler.getSettingsByClassName(AbsLayerSettings.class, uiTransformationState),
            };
            AbsLayerSettings optionalDefaultResources[] = {
                    stateHandler.getSettingsByClassName(AbsLayerSettings.class, frameSettings),
                    stateHandler.getSettingsByClassName(AbsLayerSettings.class, brushSettings)
            };
            // optionalAdded[k] is set when the existing list already holds optional layer k, so
            // that it is not appended again later.
            boolean optionalAdded[] = new boolean[optionalDefaultResources.length];
            // Serves as both the next insert position and the count of default layers placed. For
            // example, if the focus settings are missing, the pipette goes to 0, the overlay to 1
            // and the transform to 2, leaving the value at 3.
            int maxFirstIndex = 0;
            Lock writeLock = this.writeLock;
            // Available default layers are inserted at the start of the list
            for (int i = 0; i < defaultResources.length; i++) {
                AbsLayerSettings settings = defaultResources[i];
                if (settings != null) {
                    writeLock.lock();
                    layerSettingsList.add(maxFirstIndex, settings);
                    settings.attachSettings(getStateObject());
                    writeLock.unlock();
                    // The helper is told about the state handler only when the layer is attached
                    // to a StateHandler and not to a plain store.
                    if (settings.getStateObject() instanceof StateHandler) {
                        settings.getHelper().onStateHandlerAttached();
                    }
                    dispatchEvent("LayerListSettings.ADD_LAYER", false);
                    dispatchEvent("LayerListSettings.LAYER_LIST", false);

                    maxFirstIndex++;
                }
            }

            // Resolve static references and drop duplicates of the default layers
            ArrayList layerSettingsList = this.layerSettingsList;
            // The scan starts after the inserted defaults so that they are not removed as
            // duplicates of themselves. For example, [P, O, T, X, O] keeps X and removes the
            // second O, which is an older copy of a default layer.
            for (int i = maxFirstIndex; i < layerSettingsList.size(); i++) {
                AbsLayerSettings settings = (AbsLayerSettings) layerSettingsList.get(i);
                if (settings instanceof AbsStaticLayerReferance) {
                    // A placeholder restored from a parcel is replaced by the live settings model
                    // of its recorded class.
                    settings = (AbsLayerSettings) stateHandler.getSettingsModel(((AbsStaticLayerReferance) settings).layerClass);
                    layerSettingsList.set(i, settings);
                }
                settings.attachSettings(stateModel);

                for (int k = 0; k < optionalDefaultResources.length; k++) {
                    // Entries are matched by identity, not by equals, against the instances looked
                    // up above.
                    if (optionalDefaultResources[k] == settings) {
                        optionalAdded[k] = true;
                        break;
                    }
                }

                for (int k = 0; k < defaultResources.length; k++) {
                    if (defaultResources[k] == settings) {
                        layerSettingsList.remove(i);
                        // After the removal, the next element has moved into slot i. Stepping back
                        // makes sure it is still checked.
                        i -= 1;
                        break;
                    }
                }
            }

            // Optional layers that are not in the list yet are appended at the end
            for (int i = 0; i < optionalDefaultResources.length; i++) {
                if (!optionalAdded[i]) {
                    AbsLayerSettings defaultResource = optionalDefaultResources[i];
                    if (defaultResource != null) {
                        writeLock.lock();
                        // For a canvas-mode layer, the first list entry of the same class is
                        // removed. Otherwise that exact instance is removed. Either way, the layer
                        // is then appended, so it always ends up last.
                        if (defaultResource.supportsCanvasMode()) {
                            Class clazz = defaultResource.getClass();
                            int size = this.layerSettingsList.size();
                            for (int k = 0; k < size; k++) {
                                AbsLayerSettings candidate = (AbsLayerSettings) this.layerSettingsList.get(k);
                                if (candidate.getClass() == clazz) {
                                    this.layerSettingsList.remove(candidate);
                                    break;
                                }
                            }
                        } else {
                            this.layerSettingsList.remove(defaultResource);
                        }

                        this.layerSettingsList.add(defaultResource);

                        // The layer is attached only if it is not attached to a state yet.
                        if (defaultResource.stateRef.get() == null) {
                            defaultResource.attachSettings(getStateObject());
                        }
                        writeLock.unlock();
                        if (defaultResource.getStateObject() instanceof StateHandler) {
                            defaultResource.getHelper().onStateHandlerAttached();
                        }

                        dispatchEvent("LayerListSettings.ADD_LAYER", false);
                        dispatchEvent("LayerListSettings.LAYER_LIST", false);
                    }
                }
            }

            // The color is recomputed when none is stored. It is skipped while a BACKGROUND_COLOR
            // dispatch is running, so a listener cannot trigger it again.
            if (backgroundColor == null || !backgroundNotifying) {
                updateBackgroundColor();
            }
            // The state is saved only after the default and optional layers are in place.
            saveState();
        } else {
            // The write lock is taken for each element separately. The helper callback runs after
            // the lock is released.
            Lock writeLock = this.writeLock;
            for (int i = 0; i < layerSettingsList.size(); i++) {
                writeLock.lock();
                AbsLayerSettings settings;
                try {
                    SettingsStore store = getStateObject();
                    settings = (AbsLayerSettings) layerSettingsList.get(i);
                    if (settings instanceof AbsStaticLayerReferance) {
                        settings = (AbsLayerSettings) store.getSettings(((AbsStaticLayerReferance) settings).layerClass);
                        layerSettingsList.set(i, settings);
                    }
                    settings.attachSettings(store);
                } finally {
                    writeLock.unlock();
                }
                if (settings.getStateObject() instanceof StateHandler) {
                    settings.getHelper().onStateHandlerAttached();
                }
            }
        }
    }

    /**
     * Returns true as soon as any layer reports changes. An empty list gives false.
     */
    @Override
    public final boolean hasChanges() {
        for (Object item : layerSettingsList) {
            AbsLayerSettings layerSetting = (AbsLayerSettings) item;
            if (layerSetting.hasChanges()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lets callers hold the read lock across several calls. Each lockRead must be matched by an
     * unlockRead on the same thread.
     */
    public final void lockRead() {
        readLock.lock();
    }

    public final void unlockRead() {
        readLock.unlock();
    }

    /**
     * Clearing the active layer dispatches ACTIVE_LAYER. It then calls setSelectedLayer with the
     * current value, which takes the reselect path and re-applies canvas mode if a layer is
     * selected. Clearing the selected layer goes through setSelectedLayer(null) and then
     * dispatches SELECTED_LAYER. Any other layer leaves both references as they are.
     */
    public final void clearLayerReference(AbsLayerSettings layerState) {
        if (this.activeLayer == layerState) {
            this.activeLayer = null;
            dispatchEvent("LayerListSettings.ACTIVE_LAYER", false);
            setSelectedLayer(selectedLayer);
        } else if (selectedLayer == layerState) {
            setSelectedLayer(null);
            dispatchEvent("LayerListSettings.SELECTED_LAYER", false);
        }
    }

    /**
     * Returns the live list itself, not a copy, so callers that read it can pair the access with
     * lockRead and unlockRead.
     */
    public final PooledArrayList getLayerSettingsList() {
        return layerSettingsList;
    }

    /**
     * UI layers are left out. Canvas-mode layers are written only as their class, which onAttached
     * later swaps for the live instance. All other layers are written in full.
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        Lock lock = readLock;
        lock.lock();
        try {
            ArrayList<Object> persistedList = new ArrayList<>(layerSettingsList.size());
            for (int i = 0; i < layerSettingsList.size(); i++) {
                AbsLayerSettings layerSettings = (AbsLayerSettings) layerSettingsList.get(i);
                if (!layerSettings.isUiLayer()) {
                    if (layerSettings.supportsCanvasMode()) {
                        AbsStaticLayerReferance layerReferance = new AbsStaticLayerReferance();
                        layerReferance.layerClass = layerSettings.getClass();
                        persistedList.add(layerReferance);
                    } else {
                        persistedList.add(layerSettings);
                    }
                }
            }

            dest.writeList(persistedList);
            dest.writeFloatArray(backgroundColor);
            dest.writeByte((byte) (backgroundNotifying ? 1 : 0));
        } finally {
            lock.unlock();
        }
    }

    /**
     * Reads a background color attribute from the configured theme, or a resource color when the
     * theme lacks it. It then splits the color into floats. For example, 0xFF336699 gives red
     * 51/255 = 0.2, green 0.4, blue 0.6 and alpha 1.0.
     */
    public final void updateBackgroundColor() {
        if (backgroundNotifying) {
            return;
        }

        UiConfigTheme uiConfigMainColor = getStateModel(UiConfigTheme.class);

        int themeRes = uiConfigMainColor.getTheme();

        Context context = SdkContext.getContext();

        // Read the background color attribute from the configured theme
        int[] colorColorBackground = new int[]{2130969508};
        TypedArray typedArrayAttrs = context.obtainStyledAttributes(themeRes, colorColorBackground);
        int color = typedArrayAttrs.getColor(0, SdkContext.getResources().getColor(2131100001));
        // The TypedArray is handed back once its single value has been read.
        typedArrayAttrs.recycle();

        backgroundColor = new float[4];
        backgroundColor[0] = Color.red(color) / 255f;
        backgroundColor[1] = Color.green(color) / 255f;
        backgroundColor[2] = Color.blue(color) / 255f;
        backgroundColor[3] = Color.alpha(color) / 255f;

        // The flag is set around the dispatch so that a listener calling back into this method
        // returns at once.
        backgroundNotifying = true;
        dispatchEvent("LayerListSettings.BACKGROUND_COLOR", false);
        backgroundNotifying = false;
    }

    /**
     * Creates the drawing helper of every layer in the list before the editor view is built. The
     * layers are copied under the read lock and their helpers made after it is released, since
     * making a helper may take the write lock.
     */
    public final void prepareLayers() {
        ArrayList<Object> layers;
        Lock lock = readLock;
        lock.lock();
        try {
            layers = new ArrayList<>(layerSettingsList);
        } finally {
            lock.unlock();
        }
        for (Object item : layers) {
            ((AbsLayerSettings) item).getHelper();
        }
    }
}
