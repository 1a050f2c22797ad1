/*
 * Three-state enum. Reordering the constants changes the ordinals the adapters switch on.
 */
package app.inlay

/**
 * Where an overlay image stands: DONE (loaded, ordinal 0), LOADING (ordinal 1) or FAILED
 * (ordinal 2); the adapters switch on these ordinals.
 */
enum class InlayItemState {
    DONE,
    LOADING,
    FAILED,
}
