/*
 * A Result holding any value, null included, which get returns as is; two Successes are equal when
 * their values are, per Intrinsics.areEqual.
 */
package result;

import kotlin.jvm.internal.Intrinsics;

public final class Success extends Result 
{	
	public final Object value;

	public Success(Object value) {
		super();
		this.value = value;
	}

	@Override
	public final Object get() {
		return this.value;
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (other instanceof Success) {
			Object otherValue = ((Success) other).value;
			Object thisValue = this.value;
			return Intrinsics.areEqual(thisValue, otherValue);
		} else {
			return false;
		}
	}

	@Override
	public final int hashCode() {
		Object value = this.value;
		// A null value hashes to 0, which matches areEqual treating two nulls as equal.
		return value != null ? value.hashCode() : 0;
	}

	@Override
	public final String toString() {
		return "[Success: " + this.value + "]";
	}
}
