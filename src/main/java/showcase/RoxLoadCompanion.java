/*
 * Three alignments of a step's bubble along its view.
 */
package showcase;

/** How a tutorial step's bubble lines up with its view. */
public enum RoxLoadCompanion {
    START,
    CENTER,
    END
}
