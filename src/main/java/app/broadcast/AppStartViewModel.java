/*
 * Holds two observable values: an integer loading value, set to 0 at construction, and a string
 * error, created holding null; the application must be non-null.
 */
package app.broadcast;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import kotlin.jvm.internal.Intrinsics;

public final class AppStartViewModel extends AndroidViewModel {
    public final MutableLiveData<Integer> loading;
    public final MutableLiveData<String> error;

    public AppStartViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        this.loading = new MutableLiveData<>();
        this.error = new MutableLiveData<>(null);
        this.loading.setValue(0);
    }
}
