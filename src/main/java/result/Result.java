/*
 * Base of Success and Failure: get returns a value or throws.
 */
package result;

public abstract class Result 
{
	public abstract Object get();
}
