/*
 * Marks versioned values as comparable and declares no members itself.
 */
package ze;

public abstract class Version implements Comparable {
}
