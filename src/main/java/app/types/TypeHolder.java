/*
 * Subtype of TypeProvider that adds no members of its own.
 */
package app.types;

public interface TypeHolder extends TypeProvider {

}
