/*
 * Static Android helpers: a bounded thread pool, image scale factors, typed Intent extras, device
 * and storage facts, and a lazily cached class loader read from a parked "GmsDynamite" thread.
 * getExtra and putExtra test types in the same order, so one typeClass picks matching get and put
 * branches. getSharedClassLoader fills sharedClassLoader and loaderThread on first success, and
 * hasEnoughStorage builds on getTotalStorage.
 */
package app.dynamite;

import app.capsule.DeviceInfo;
import app.fragment.effects.FragmentEffectUtils;
import kotlin.reflect.KClass;

import coil.request.ImageRequest;
import app.threads.NamedThreadFactory;
import kotlin.jvm.JvmClassMappingKt;
import logging.Log2;
import logging.Logger2;
import androidx.core.content.pm.PackageInfoCompat;

import com.velvetro.swishLive.SwishApplication;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcelable;
import android.os.StatFs;
import android.provider.Settings;
import android.util.Log;

import java.io.File;
import java.io.Serializable;
import java.math.BigInteger;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.NoWhenBranchMatchedException;

public abstract class DynamiteUtils {

    /**
     * Example: 8 processors give min(7, 4) = 4 threads, and 2 processors give min(1, 4) = 1, which
     * is raised to 2.
     */
    public static final ExecutorService newExecutor(boolean daemon) {
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        // At least 2 threads, at most 4
        int threadCount = Math.max(2,
                Math.min(availableProcessors - 1, 4)
        );
        NamedThreadFactory threadFactory = new NamedThreadFactory(daemon);
        ExecutorService executor =
                Executors.newFixedThreadPool(threadCount, threadFactory);
        return executor;
    }

    /**
     * For a 100x50 source going into 200x200, scaleX is 2 and scaleY is 4, so mode 0 returns 4 and
     * mode 1 returns 2. A zero source side yields Infinity or NaN instead of an exception, because
     * the division is done in double.
     */
    public static final double computeScale(int srcWidth, int srcHeight,
            int dstWidth, int dstHeight, int mode) {
        double scaleX = (double) dstWidth / srcWidth;
        double scaleY = (double) dstHeight / srcHeight;

        double scaleUtils;
        switch (mode) {
            case 0:
                // larger ratio: cover the destination
                scaleUtils = Math.max(scaleX, scaleY);
                break;
            case 1:
                // smaller ratio: fit inside the destination
                scaleUtils = Math.min(scaleX, scaleY);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        return scaleUtils;
    }

    /**
     * Reads the extra mapped by {@code id} as the type given by {@code typeClass}.
     *
     * @param intent    The {@link Intent} with the extra.
     * @param id        The key that maps the value.
     * @param typeClass The desired type.
     * @return The mapped value, or null when the intent has no such extra.
     */
    public static final Object getExtra(Intent intent, String id,
            KClass<?> typeClass) {
        // Types are dispatched on the string toLowerLocalized makes from the simple class name,
        // and both "int" and "integer" select the int getter.
        String name = JvmClassMappingKt.getJavaClass(typeClass).getSimpleName();
        Locale locale = Locale.ROOT;
        String s = FragmentEffectUtils.toLowerLocalized(locale, "ROOT", name, locale,
                "this as java.lang.String).toLowerCase(locale)");

        // Checked first so a missing key gives null. With the key present, the -1, NaN or space
        // defaults below appear only if the stored value has another type.
        if (!intent.hasExtra(id)) {
            return null;
        }
        Object obj = null;

        if ("boolean".equals(s)) {
            obj = intent.getBooleanExtra(id, false);
        } else if ("byte".equals(s)) {
            obj = intent.getByteExtra(id, (byte) -1);
        } else if ("short".equals(s)) {
            obj = intent.getShortExtra(id, (short) -1);
        } else if ("long".equals(s)) {
            obj = intent.getLongExtra(id, -1L);
        } else if ("char".equals(s)) {
            obj = intent.getCharExtra(id, ' ');
        } else if ("int".equals(s) ||
                "integer".equals(s)) {
            obj = intent.getIntExtra(id, -1);
        } else if ("double".equals(s)) {
            obj = intent.getDoubleExtra(id, Double.NaN);
        } else if ("float".equals(s)) {
            obj = intent.getFloatExtra(id, Float.NaN);
        } else if (Parcelable.class.isAssignableFrom(JvmClassMappingKt.getJavaClass(typeClass))) {
            obj = intent.getParcelableExtra(id);
            if (obj == null) return null;
        } else if (Serializable.class.isAssignableFrom(JvmClassMappingKt.getJavaClass(typeClass))) {
            obj = intent.getSerializableExtra(id);
            if (obj == null) return null;
        } else {
            // Unsupported types throw even when the key exists.
            throw new IllegalArgumentException();
        }

        return obj;
    }

    /**
     * Adds {@code value} to the intent extras under {@code id}.
     *
     * @param intent    {@link Intent}
     * @param id        The key that maps the value.
     * @param typeClass The type of the value.
     * @param value     The {@code value}.
     */
    public static final void putExtra(Intent intent, String id,
            KClass<?> typeClass, Object value) {
        // Same dispatch as getExtra. Each cast throws ClassCastException when the runtime type of
        // value disagrees, for example an Integer passed with a Long typeClass.
        String name = JvmClassMappingKt.getJavaClass(typeClass).getSimpleName();
        Locale locale = Locale.ROOT;
        String s = FragmentEffectUtils.toLowerLocalized(locale, "ROOT", name, locale,
                "this as java.lang.String).toLowerCase(locale)");

        if ("boolean".equals(s)) {
            intent.putExtra(id, (Boolean) value);
        } else if ("byte".equals(s)) {
            intent.putExtra(id, (Byte) value);
        } else if ("short".equals(s)) {
            intent.putExtra(id, (Short) value);
        } else if ("long".equals(s)) {
            intent.putExtra(id, (Long) value);
        } else if ("char".equals(s)) {
            intent.putExtra(id, (Character) value);
        } else if ("int".equals(s) ||
                "integer".equals(s)) {
            intent.putExtra(id, (Integer) value);
        } else if ("double".equals(s)) {
            intent.putExtra(id, (Double) value);
        } else if ("float".equals(s)) {
            intent.putExtra(id, (Float) value);
        } else if (Parcelable.class.isAssignableFrom(JvmClassMappingKt.getJavaClass(typeClass))) {
            intent.putExtra(id, (Parcelable) value);
        } else if (Serializable.class.isAssignableFrom(JvmClassMappingKt.getJavaClass(typeClass))) {
            intent.putExtra(id, (Serializable) value);
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Cached loader. While it is null, every call to getSharedClassLoader repeats the lookup.
     */
    public static ClassLoader sharedClassLoader = null;

    /**
     * Thread found or started by that lookup. Once it is set, the thread-group search is skipped.
     */
    public static Thread loaderThread = null;

    /**
     * Synchronized on DynamiteUtils.class so concurrent first calls share one lookup. If
     * enumeration throws SecurityException, loaderThread and the result stay null and the next
     * call retries.
     */
    public static synchronized ClassLoader getSharedClassLoader() {
        if (sharedClassLoader == null) {
            Thread t = loaderThread;
            ClassLoader loader = null;
            if (t == null) {
                // enumerate recurses, so "dynamiteLoader" is sought among all groups under the
                // main thread's group, and it is created as a direct child when absent.
                ThreadGroup tg = Looper.getMainLooper().getThread().getThreadGroup();
                if (tg != null) {
                    // find or start the GmsDynamite thread inside the dynamiteLoader group
                    synchronized (Void.class) {
                        try {
                            ThreadGroup toUse = null;

                            ThreadGroup[] tgs = new ThreadGroup[tg.activeGroupCount()];
                            tg.enumerate(tgs);

                            for (ThreadGroup parent : tgs) {
                                if ("dynamiteLoader".equals(parent.getName())) {
                                    toUse = parent;
                                    break;
                                }
                            }
                            if (toUse == null) {
                                toUse = new ThreadGroup(tg, "dynamiteLoader");
                            }

                            Thread[] children = new Thread[toUse.activeCount()];
                            toUse.enumerate(children);

                            for (Thread child : children) {
                                if ("GmsDynamite".equals(child.getName())) {
                                    t = child;
                                    break;
                                }
                            }

                            if (t == null) {
                                // The group constructor names the thread "GmsDynamite", so later
                                // searches find it. Its context class loader is cleared before it
                                // starts.
                                t = new WatchdogThread(toUse);
                                t.setContextClassLoader(null);
                                t.start();
                            }
                        } catch (SecurityException e) {
                            Log.w("DynamiteLoaderV2CL",
                                    "Failed to enumerate thread/threadgroup " + e.getMessage());
                        }
                    }
                }
                loaderThread = t;
            }
            if (t != null) {
                // The parked thread releases this monitor inside wait(), so the lock is available
                // while it sleeps.
                synchronized (t) {
                    try {
                        loader = loaderThread.getContextClassLoader();
                    } catch (SecurityException e) {
                        Log.w("DynamiteLoaderV2CL",
                                "Failed to get thread context classloader " + e.getMessage());
                    }
                }
            }
            sharedClassLoader = loader;
        }

        return sharedClassLoader;
    }

    /**
     * Left to subclasses; no helper in this class calls it.
     */
    public abstract boolean accepts(ImageRequest request);

    /**
     * A failed lookup of the app's own package leaves the version as "" and the version code as
     * "Unknown". Otherwise API 28 and later use getLongVersionCode, and older releases use the int
     * versionCode.
     */
    public static DeviceInfo getDeviceInfo() {
        SwishApplication application = SwishApplication.instance;
        PackageManager pm = SwishApplication.appContext().getPackageManager();
        PackageInfo packageInfo = null;

        try { packageInfo = pm.getPackageInfo(SwishApplication.appContext().getPackageName(), 1); }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Logger2 logger = Log2.logger;
            logger.tag("SwishUtils");
            logger.error("Error in getUserDeviceInfo : " + e);
        }

        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setAppVersion(packageInfo != null ? packageInfo.versionName : "");
        deviceInfo.setAppVersionCode(packageInfo != null ?
                String.valueOf(Build.VERSION.SDK_INT >= 28 ?
                        PackageInfoCompat.getLongVersionCode(packageInfo) : packageInfo.versionCode) : "Unknown");

        deviceInfo.setDeviceModel(Build.MANUFACTURER + " " + Build.MODEL);

        SwishApplication application1 = SwishApplication.instance;
        ContentResolver resolver = SwishApplication.appContext().getContentResolver();
        // Settings lookups return null for an absent key, and that null is stored as is.
        String str = Settings.Global.getString(resolver, "device_name");
        deviceInfo.setDeviceName(str);
        deviceInfo.setDeviceOS("Android");
        String str1 = Build.BRAND;
        deviceInfo.setDeviceType(str1);

        ContentResolver resolver1 = SwishApplication.appContext().getContentResolver();
        String manufacturerId = Settings.Secure.getString(resolver1, "android_id");
        deviceInfo.setDeviceUID(manufacturerId);
        deviceInfo.setOsVersion(Build.VERSION.RELEASE);
        return deviceInfo;
    }

    /**
     * Compares total capacity, not free space, in whole gibibytes after truncating division by
     * 1024³: 6,442,450,944 bytes give 6 and true, while 6,000,000,000 bytes give 5 and false.
     */
    public static boolean hasEnoughStorage(Context mContext) {
        long totalStorage = getTotalStorage(mContext);
        BigInteger totalStorageBI = BigInteger.valueOf(totalStorage);
        BigInteger constant = BigInteger.valueOf(1024);
        int total = totalStorageBI.divide(constant.multiply(constant).multiply(constant)).intValue();
        return total > 5;
    }

    public static long getTotalStorage(Context mContext) {
        // getExternalFilesDir returns null when shared storage is unavailable, and the data
        // directory is measured instead.
        File dir = mContext.getExternalFilesDir(null);
        String path;
        if (dir == null || (path = dir.getAbsolutePath()) == null) {
            path = Environment.getDataDirectory().getPath();
        }

        // Capacity is block count times block size: 1,000,000 blocks of 4,096 bytes are
        // 4,096,000,000 bytes. Both factors are long.
        StatFs statFs = new StatFs(path);
        long blocks = statFs.getBlockCountLong();
        return blocks * statFs.getBlockSizeLong();
    }
}
