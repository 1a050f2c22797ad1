/*
 * Binder client with four calls sharing one pattern: fill the Parcel from zza(), send it to zzB
 * with a transaction code, turn the reply's strong binder into an IObjectWrapper, then recycle the
 * reply. The codes used are 2, 8, 4 and 7.
 */
package app.dynamite;

import com.google.android.gms.dynamic.IObjectWrapper;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.common.zza;
import com.google.android.gms.internal.common.zzc;

public final class RemoteVersionProxy extends zza {

    public RemoteVersionProxy(IBinder iBinder, String str) {
        super(iBinder, str);
    }

    /**
     * Same wrapper, string and int layout as queryVersion; the two differ only in code, 2 versus
     * 4.
     */
    public final IObjectWrapper queryLocal(IObjectWrapper objectWrapper, String str, int i) throws RemoteException {
        Parcel data = zza();
        zzc.zze(data, objectWrapper);
        data.writeString(str);
        data.writeInt(i);
        Parcel reply = zzB(2, data);
        IObjectWrapper asInterface = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return asInterface;
    }

    /**
     * Adds a second wrapper after the int and is sent under code 8.
     */
    public final IObjectWrapper queryRemote(IObjectWrapper objectWrapper, String str, int i, IObjectWrapper objectWrapper2) throws RemoteException {
        Parcel data = zza();
        zzc.zze(data, objectWrapper);
        data.writeString(str);
        data.writeInt(i);
        zzc.zze(data, objectWrapper2);
        Parcel reply = zzB(8, data);
        IObjectWrapper asInterface = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return asInterface;
    }

    public final IObjectWrapper queryVersion(IObjectWrapper objectWrapper, String str, int i) throws RemoteException {
        Parcel data = zza();
        zzc.zze(data, objectWrapper);
        data.writeString(str);
        data.writeInt(i);
        Parcel reply = zzB(4, data);
        IObjectWrapper asInterface = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return asInterface;
    }

    public final IObjectWrapper queryWithFlag(IObjectWrapper objectWrapper, String str, boolean z, long j) throws RemoteException {
        Parcel data = zza();
        zzc.zze(data, objectWrapper);
        data.writeString(str);
        // The boolean travels as an int, 1 or 0, followed by the long, so the receiver must read
        // them in that order.
        data.writeInt(z ? 1 : 0);
        data.writeLong(j);
        Parcel reply = zzB(7, data);
        IObjectWrapper asInterface = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return asInterface;
    }
}
