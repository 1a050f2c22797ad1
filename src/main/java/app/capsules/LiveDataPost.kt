package app.capsules

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData

/**
 * Hands [value] to the observers on the main thread, every value in order (postValue would keep only the last of
 * several posted before the main thread runs, so a step's failure could be lost behind the next step's start).
 */
fun <T> MutableLiveData<T>.post(value: T) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        this.value = value
    } else {
        Handler(Looper.getMainLooper()).post { this.value = value }
    }
}
