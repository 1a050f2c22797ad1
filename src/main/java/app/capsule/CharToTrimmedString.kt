/*
 * Maps a character to its string form, turning whitespace characters into an empty string.
 */
package app.capsule

object CharToTrimmedString :
    (Char) -> CharSequence {
    override operator fun invoke(c: Char): CharSequence {
        return c.toString().trim().toString()
    }
}
