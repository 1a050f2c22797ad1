/*
 * Copies the enabled flag from the options at construction; each extend call appends one new
 * FeatureFactory built with that flag to the builder's items, so repeated calls add more
 * factories.
 */
package ui.features;

import runtime.ExtensionOptions;

import api.ExtensionMarker;

import extension.Extension;
import extension.ExtensionBuilder;

import factories.FeatureFactory;

public final class ExtensionFeature implements Extension, ExtensionMarker {
    public final boolean enabled;

    public ExtensionFeature(ExtensionOptions options) {
        this.enabled = options.enabled;
    }

    @Override
    public final void extend(ExtensionBuilder builder) {
        builder.items.add(new FeatureFactory(this.enabled));
    }
}
