/*
 * A Result holding a non-null exception. get never returns but rethrows that exception unchecked,
 * even a checked one, and equality and hashing follow the exception.
 */
package result;

import kotlin.jvm.internal.Intrinsics;

public final class Failure extends Result {
	
	public final Exception error;

	public Failure(Exception error) {
		super();
		Intrinsics.checkNotNullParameter(error, "error");
		this.error = error;
	}

	@Override
	public final Object get() {
		throw sneakyThrow(this.error);
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (other instanceof Failure) {
			Exception otherError = ((Failure) other).error;
			Exception thisError = this.error;
			return Intrinsics.areEqual(thisError, otherError);
		} else {
			return false;
		}
	}

	@Override
	public final int hashCode() {
		return error.hashCode();
	}

	@Override
	public final String toString() {
		return "[Failure: " + this.error + "]";
	}

	// Throws a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Generics are erased, so the cast checks nothing; the caller's T is inferred as
		// RuntimeException, which lets any Throwable escape undeclared.
		throw (T) thrown;
	}
}
