/*
 * Represents a deserialized package fragment for Kotlin built-in declarations. It passes its
 * storage manager, module, name, protobuf fragment and binary version to the deserialized fragment
 * base, and adds a readable toString that names the package and its owning module.
 */
package app.resource;

import kotlin.reflect.jvm.internal.impl.builtins.BuiltInsPackageFragment;
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.BinaryVersion;
import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt;
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.DeserializedPackageFragmentImpl;
import kotlin.reflect.jvm.internal.impl.storage.StorageManager;

public final class BuiltinsPackageFragment extends DeserializedPackageFragmentImpl implements BuiltInsPackageFragment {
    @Override
    public final String toString() {
        return "builtins package fragment for " + getFqName() + " from " + DescriptorUtilsKt.getModule(this);
    }

    public BuiltinsPackageFragment(StorageManager storageManager, ModuleDescriptor module, FqName fqName, ProtoBuf.PackageFragment proto, BinaryVersion containerSource) {
        // The base expects the fully qualified name first, so the arguments are reordered here;
        // the last base argument is passed as null.
        super(fqName, storageManager, module, proto, containerSource, null);
    }
}
