/*
 * Gives a lazy lookup its ViewModelStoreOwner; the cast throws ClassCastException if producer
 * returns anything else.
 */
package initializers

import androidx.lifecycle.ViewModelStoreOwner

/**
 * The initializer of a lazy view-model owner: the owner [producer] gives; [kind] tells which
 * screen's lookup it is.
 */
class LazyInitializer(val producer: () -> Any?, val kind: Int) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = producer() as ViewModelStoreOwner
}
