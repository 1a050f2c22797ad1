/*
 * The constructor demands a non-null storage manager and reads RoxSaveCompanion.NAME; it leaves
 * entries unset, so entries starts out null.
 */
package app.descriptor;

import kotlin.jvm.internal.Intrinsics;

import storage.RoxSaveCompanion;
import kotlin.reflect.jvm.internal.impl.storage.StorageManager;

import java.util.concurrent.ConcurrentHashMap;

public final class DescriptorCache {
    public Iterable entries;

    public DescriptorCache(StorageManager storageManager) {
        Intrinsics.checkNotNullParameter(storageManager, "storageManager");
        String name = RoxSaveCompanion.NAME;
        new ConcurrentHashMap(3, 1.0f, 2);
    }
}
