/*
 * Holds one step's bubble, which stays null until assigned.
 */
package showcase;

/** What one tutorial step shows beside its view: the bubble with its text. */
public class ShowcaseStep {
    public AdapterBase tooltip;
}
