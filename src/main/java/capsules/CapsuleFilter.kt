/*
 * Declaration order sets the ordinals, so moving a constant changes them.
 */
package capsules

/** The clips viewer's two lists: the recorded matches (ordinal 0) and the clips (ordinal 1). */
enum class CapsuleFilter {
    Matches,
    Capsules,
}
