package app.editor2;

import kotlin.jvm.functions.Function0;
import ly.img.android.pesdk.backend.layer.base.LayerBase;
import ly.img.android.pesdk.backend.model.state.TrimSettings;
import ly.img.android.pesdk.backend.model.state.VideoState;

/**
 * Lazy state lookups of a sprite layer, one per kind: 0 the trim settings, 1 the video state.
 */
public final class LazyFactoryWithOwner implements Function0<Object> {
  public final LayerBase owner;
  public final int kind;

  public LazyFactoryWithOwner(LayerBase owner, int kind) {
    this.owner = owner;
    this.kind = kind;
  }

  @Override
  public Object invoke() {
    switch (kind) {
      case 0:
        return owner.getStateHandler().getStateModel(TrimSettings.class);
      default:
        return owner.getStateHandler().getStateModel(VideoState.class);
    }
  }
}
