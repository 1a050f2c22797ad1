package app.resource;

import app.resolve.RoxSaveCompanion;

import descriptors.DescriptorUtil;

import fragments.BuiltinsFragment;

import meta.ContainerInfo;

import modules.ModuleContext;

import names.QualifiedName;

import proto.PackageData;

import storage.StorageProvider;

/**
 * Builtins fragment; all state and loading come from the superclass, this class only adds a
 * readable description.
 */
public final class BuiltinsPackageFragment extends RoxSaveCompanion implements BuiltinsFragment {
    @Override
    public final String toString() {
        // Names both the package and its owner so two fragments for the same package can be told
        // apart.
        return "builtins package fragment for " + fqName + " from " + DescriptorUtil.describeOwner(this);
    }

    public BuiltinsPackageFragment(StorageProvider storageManager, ModuleContext module, QualifiedName fqName, PackageData proto, ContainerInfo containerSource) {
        super(storageManager, module, fqName, proto, containerSource);
    }
}
