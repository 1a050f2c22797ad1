/*
 * Binder client whose two methods send the same layout (object wrapper, string, int, object
 * wrapper) and differ only in transaction code, 2 or 3. Each writes into the Parcel from zza(),
 * hands it to zzB, reads the returned strong binder as an IObjectWrapper, then recycles the reply.
 * The write order must match what the receiving side reads.
 */
package app.dynamite;

import com.google.android.gms.dynamic.IObjectWrapper;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.common.zza;
import com.google.android.gms.internal.common.zzc;

public final class RemoteLoaderProxy extends zza {

    public final IObjectWrapper queryFirst(IObjectWrapper objectWrapper, String str, int i, IObjectWrapper objectWrapper2) throws RemoteException {
        Parcel data = zza();
        zzc.zze(data, objectWrapper);
        data.writeString(str);
        data.writeInt(i);
        zzc.zze(data, objectWrapper2);
        Parcel reply = zzB(2, data);
        IObjectWrapper asInterface = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        // Recycled only after the binder is read, since a recycled Parcel must not be read.
        reply.recycle();
        return asInterface;
    }

    public final IObjectWrapper querySecond(IObjectWrapper objectWrapper, String str, int i, IObjectWrapper objectWrapper2) throws RemoteException {
        Parcel data = zza();
        zzc.zze(data, objectWrapper);
        data.writeString(str);
        data.writeInt(i);
        zzc.zze(data, objectWrapper2);
        Parcel reply = zzB(3, data);
        IObjectWrapper asInterface = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return asInterface;
    }

    public RemoteLoaderProxy(IBinder iBinder, String str) {
        super(iBinder, str);
    }
}
