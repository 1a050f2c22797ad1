package app.dynamite;

import app.dynamic.ObjectWrapper;
import app.dynamic.RemoteLoader;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.common.zza;
import com.google.android.gms.internal.common.zzc;

/**
 * Each call writes its arguments in a fixed order and uses a fixed transaction code, and both must
 * match the receiving side exactly.
 */
public final class RemoteVersionProxy extends zza {

    public RemoteVersionProxy(IBinder iBinder, String str) {
        super(iBinder, str);
    }

    public final RemoteLoader queryLocal(ObjectWrapper objectWrapper, String str, int i) throws RemoteException {
        Parcel data = zza();
        zzc.zze(data, objectWrapper);
        data.writeString(str);
        data.writeInt(i);
        // The reply is recycled only after the binder has been read from it.
        Parcel reply = zzB(2, data);
        RemoteLoader asInterface = ObjectWrapper.fromBinder(reply.readStrongBinder());
        reply.recycle();
        return asInterface;
    }

    public final RemoteLoader queryRemote(ObjectWrapper objectWrapper, String str, int i, ObjectWrapper objectWrapper2) throws RemoteException {
        Parcel data = zza();
        zzc.zze(data, objectWrapper);
        data.writeString(str);
        data.writeInt(i);
        zzc.zze(data, objectWrapper2);
        Parcel reply = zzB(8, data);
        RemoteLoader asInterface = ObjectWrapper.fromBinder(reply.readStrongBinder());
        reply.recycle();
        return asInterface;
    }

    public final RemoteLoader queryVersion(ObjectWrapper objectWrapper, String str, int i) throws RemoteException {
        Parcel data = zza();
        zzc.zze(data, objectWrapper);
        data.writeString(str);
        data.writeInt(i);
        Parcel reply = zzB(4, data);
        RemoteLoader asInterface = ObjectWrapper.fromBinder(reply.readStrongBinder());
        reply.recycle();
        return asInterface;
    }

    /**
     * The boolean travels as an int (1 or 0), followed by a long.
     */
    public final RemoteLoader queryWithFlag(ObjectWrapper objectWrapper, String str, boolean z, long j) throws RemoteException {
        Parcel data = zza();
        zzc.zze(data, objectWrapper);
        data.writeString(str);
        data.writeInt(z ? 1 : 0);
        data.writeLong(j);
        Parcel reply = zzB(7, data);
        RemoteLoader asInterface = ObjectWrapper.fromBinder(reply.readStrongBinder());
        reply.recycle();
        return asInterface;
    }
}
