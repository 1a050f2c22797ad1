/*
 * Adapts a zzds to the T2_2 interface. Every method forwards its arguments to one delegate call
 * and returns that call's result unchanged, and the class holds no state beyond the delegate.
 * Names do not line up one to one: a maps to the three-argument zza, c maps to zzb, and the
 * getters shift by one letter.
 */
package analytics;

import T6.T2_2;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzds;

import java.util.List;
import java.util.Map;

public final class AppMeasurementBridge implements T2_2 {
	
	public final zzds delegate;
	
	@Override
	public final int zza(String str) {
		return this.delegate.zza(str);
	}
	
	@Override
	public final void zza(Bundle bundle) {
		this.delegate.zza(bundle);
	}

	public AppMeasurementBridge(zzds delegate) {
		this.delegate = delegate;
	}

	@Override
	public final void a(String origin, String name, Bundle params) {
		this.delegate.zza(origin, name, params);
	}

	@Override
	public final Map b(String origin, String prefix, boolean flag) {
		return this.delegate.zza(origin, prefix, flag);
	}

	@Override
	public final void c(String origin, String name, Bundle params) {
		this.delegate.zzb(origin, name, params);
	}

	@Override
	public final List d(String origin, String prefix) {
		return this.delegate.zza(origin, prefix);
	}

	@Override
	public final void zzb(String str) {
		this.delegate.zzb(str);
	}

	@Override
	public final void zzc(String str) {
		this.delegate.zzc(str);
	}

	/**
	 * zzf reads the delegate's no-argument zza, and zzg through zzj below read zzf through zzi in
	 * turn.
	 */
	@Override
	public final long zzf() {
		return this.delegate.zza();
	}

	@Override
	public final String zzg() {
		return this.delegate.zzf();
	}

	@Override
	public final String zzh() {
		return this.delegate.zzg();
	}

	@Override
	public final String zzi() {
		return this.delegate.zzh();
	}

	@Override
	public final String zzj() {
		return this.delegate.zzi();
	}
}
