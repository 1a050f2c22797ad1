/*
 * Holds a transfer session's shared parts: the listener list, an IntHeap backed by a synchronized
 * list, and a ListCallbacks built over this session and that same list. currentResult asks for
 * report 2 when speedTestMode is 2 and for report 3 otherwise, the same numbers ResponseReader
 * uses after its download and upload paths.
 */
package network.http;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import socket.SocketSettings;

public final class HttpSession implements SocketSettings {

	
	public final RoundingMode roundingMode = NumericConstants.ROUNDING;
	
	public final int minAttempts = 2;
	public final int maxAttempts = 1;
	public final ArrayList listeners = new ArrayList<>();
	public final int maxValue = 65535;
	public final int limit = 10000;
	public final IntHeap heap;
	public final ListCallbacks callbacks;
	public long elapsed = 0;
	public final int lastStatus = -1;
	public final int step = 1;
	
	public HttpSession() {
		// IntHeap(0) leaves values null, so the list is assigned right after.
		heap = new IntHeap(0);
		List sync = Collections.synchronizedList(new ArrayList<>());
		heap.values = sync;
		BigDecimal resultBytes = BigDecimal.ZERO;
		callbacks = new ListCallbacks(this, listeners);
	}
	
	public Measurement currentResult() {
		int type = this.callbacks.speedTestMode;
		if(type == 2) {
			return this.callbacks.buildReport(2);
		}

		return this.callbacks.buildReport(3);
	}
	
	@Override
	public final int getMaxAttempts() {
		return maxAttempts;
	}
	
}
