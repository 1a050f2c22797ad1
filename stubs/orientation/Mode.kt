// Stand-in for the img.ly editor SDK's screen orientation mode (not served by any registry).
package orientation

/** How the editor screen picks its orientation; MANIFEST keeps the one the manifest declares. */
enum class Mode {
    MANIFEST
}
