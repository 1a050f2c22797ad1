package app.fragmentcallbacks

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

import kotlin.jvm.internal.Lambda

/**
 * Creation extras for a view model (the host activity's defaults, or a producer's), or with kind
 * 19 a producer run on the UI thread. T is what the caller expects (CreationExtras).
 */
class CreationExtrasProvider<T> : Lambda<T>, () -> T {

    val kind: Int
    val provider: (() -> Any?)?
    val receiver: Fragment

    constructor(receiver: Fragment, kind: Int) : super(0) {
        this.kind = kind
        this.provider = null
        this.receiver = receiver
    }

    constructor(receiver: Fragment, kind: () -> Any?) : super(0) {
        // The producer constructor uses a kind other than 19, so invoke resolves the creation
        // extras from the producer.
        this.kind = 0
        this.receiver = receiver
        this.provider = kind
    }

    // Extras from the optional producer, else the host activity's defaults
    fun resolveCreationExtras(): CreationExtras {
        val provider = this.provider
        if (provider != null) {
            // A producer returning null falls back to the activity defaults instead of failing.
            val extras = provider.invoke() as CreationExtras?
            if (extras != null) {
                return extras
            }
        }
        // Throws when the fragment is not attached to an activity.
        return receiver.requireActivity().defaultViewModelCreationExtras
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T {
        return when (kind) {
            19 -> {
                val host = receiver.activity
                // When the fragment has no activity the posted work is skipped silently.
                host?.runOnUiThread { provider?.invoke() }

                Unit
            }
            else -> resolveCreationExtras()
        } as T
    }
}
