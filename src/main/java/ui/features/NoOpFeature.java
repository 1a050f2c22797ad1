/*
 * Feature subclass that declares no members of its own.
 */
package ui.features;

import feature.Feature;

public final class NoOpFeature extends Feature {
}
