package youtube.observers;

import com.google.api.services.youtube.model.LiveBroadcast;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * What a click on a row of BroadcastAdapter does with the row's broadcast.
 */
public interface BroadcastClickHandler extends Function1<LiveBroadcast, Unit> {
}
