package app.broadcast;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import kotlin.jvm.internal.Intrinsics;

public final class AppStartViewModel extends AndroidViewModel {
    public final androidx.lifecycle.E_2 loading;
    public final androidx.lifecycle.E_2 error;

    public AppStartViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        this.loading = new androidx.lifecycle.E_2();
        this.error = new androidx.lifecycle.E_2(null);
        // Loading starts at 0 so observers see a defined value before any work runs; error starts
        // as null, meaning no error yet.
        this.loading.i(0);
    }
}
