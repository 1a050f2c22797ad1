/*
 * Base layer for sprites placed on a video timeline. isVisibleAtCurrentTime compares the sprite's
 * start and end times from SpriteLayerSettings with the trimmed playback time from VideoState.
 * isActive and isSelectable build on it, so a selected sprite stays usable outside its time range.
 */
package app.editor2;

import kotlin.LazyKt;
import app.settingslist.StateHandler;

import kotlin.Lazy;

import ly.img.android.pesdk.backend.layer.base.LayerBase;

import ly.img.android.pesdk.backend.model.state.TrimSettings;
import ly.img.android.pesdk.backend.model.state.VideoState;
import ly.img.android.pesdk.backend.model.state.layer.SpriteLayerSettings;

public abstract class SpriteLayerBase extends LayerBase {
  public final SpriteLayerSettings spriteSettings;
  public final Lazy videoState;

  public SpriteLayerBase(StateHandler stateHandler, SpriteLayerSettings settings) {
    super(stateHandler);
    this.spriteSettings = settings;
    LazyKt.lazy(new LazyFactoryWithOwner(this, 0));
    this.videoState = LazyKt.lazy(new LazyFactoryWithOwner(this, 1));
  }

  @Override
  public final boolean isActive() {
    boolean active;
    // Active while visible, or while selected and the video is seeking.
    if(!(this.isSelected && ((VideoState) this.videoState.getValue()).getSeeking()) && !this.isVisibleAtCurrentTime()) {
      active = false;
    } else {
      active = true;
    }

    return active;
  }

  @Override
  public final boolean isSelectable() {
    boolean selectable;
    // Selectable while visible at the current time or already selected.
    if(!this.isSelected && !this.isVisibleAtCurrentTime()) {
      selectable = false;
    } else {
      selectable = true;
    }

    return selectable;
  }

  public final boolean isVisibleAtCurrentTime() {
    SpriteLayerSettings settings = this.spriteSettings;
    long startTime = settings.getStartTimeInNano();
    long endValue = settings.getEndTimeInNanoValue();
    Long endTime;
    if(endValue <= 0L) {
      endTime = null;
    } else {
      endTime = endValue;
    }

    // A non-positive end time means the sprite stays visible to the end
    long visibleUntil;
    if(endTime != null) {
      visibleUntil = endTime.longValue();
    } else {
      visibleUntil = 4611686018427387903L;
    }

    VideoState state = (VideoState) this.videoState.getValue();
    long presentationTime = state.getPresentationTime();
    // Playback position plus trim start gives the source time: with trim start 2 s and
    // presentation time 1 s, current time is 3 s.
    long currentTime = state.getStateModel(TrimSettings.class).getStartTime() + presentationTime;
    // Both bounds are inclusive, so a sprite from 2.5 s to 3 s is still visible at exactly 3 s.
    if(startTime > currentTime || currentTime > visibleUntil) {
      return false;
    }

    return true;
  }
}
