package app.dynamite;

import app.dynamic.ObjectWrapper;
import app.dynamic.RemoteLoader;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.common.zza;
import com.google.android.gms.internal.common.zzc;

/**
 * Both calls send the same argument layout and differ only in their transaction codes, 2 and 3.
 */
public final class RemoteLoaderProxy extends zza {

    public final RemoteLoader queryFirst(ObjectWrapper objectWrapper, String str, int i, ObjectWrapper objectWrapper2) throws RemoteException {
        Parcel data = zza();
        zzc.zze(data, objectWrapper);
        data.writeString(str);
        data.writeInt(i);
        zzc.zze(data, objectWrapper2);
        Parcel reply = zzB(2, data);
        RemoteLoader asInterface = ObjectWrapper.fromBinder(reply.readStrongBinder());
        reply.recycle();
        return asInterface;
    }

    public final RemoteLoader querySecond(ObjectWrapper objectWrapper, String str, int i, ObjectWrapper objectWrapper2) throws RemoteException {
        Parcel data = zza();
        zzc.zze(data, objectWrapper);
        data.writeString(str);
        data.writeInt(i);
        zzc.zze(data, objectWrapper2);
        Parcel reply = zzB(3, data);
        RemoteLoader asInterface = ObjectWrapper.fromBinder(reply.readStrongBinder());
        reply.recycle();
        return asInterface;
    }

    public RemoteLoaderProxy(IBinder iBinder, String str) {
        super(iBinder, str);
    }
}
