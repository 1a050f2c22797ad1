/*
 * Holds one settings object per class for an editing session and can cross a Parcel by dumping
 * those settings to a temporary file. Lookups create missing entries reflectively, attach them to
 * this list and run onCreate. writeToParcel puts only the product, the dump file, a tracking flag
 * and tracked temp-file paths into the parcel, and the Parcel constructor reads them back in that
 * order and restores settings from the file. A shared fair lock serialises dumping, restoring and
 * temp-file deletion, and release deletes the temp files and dump once the reference count reaches
 * zero.
 */
package app.settingslist;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;
import authorization.ExportListener;
import common.ParcelCreator;
import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.utils.q0_2;

public class SettingsList implements Parcelable, SettingsStore, Closeable {
  /**
   * Static and fair, so every instance in the process contends on the same lock in arrival order.
   */
  public static final ReentrantLock LOCK = new ReentrantLock(true);
  public Map<Class, StateHolder> settingsMap;
  public final static Parcelable.Creator<SettingsList> CREATOR = new ParcelCreator(29);
  public final HashSet<String> tempFiles = new HashSet<>();
  public boolean trackingEnabled = false;
  /**
   * Starts at 1 for the creating owner; release deletes files only when a decrement brings it to
   * zero or below.
   */
  public final AtomicInteger refCount = new AtomicInteger(1);
  public boolean released = false;
  public File dumpFile = null;
    public final String debugCreatorHint = "Set "+ SettingsList.class.getSimpleName() +
            ".DEBUG_SETTINGS_LIST_CREATOR = true, to get a creator StackTrace.";
  public final ExportListener product;

  public SettingsList() {
      this.product = ExportListener.VESDK;
      this.settingsMap = new ConcurrentHashMap<>();

      // Only this constructor passes the list to ImglyEventDispatcher.b; the map constructor does
      // not.
      ImglyEventDispatcher.b(this);
  }

  public SettingsList(final ExportListener product,
       final HashMap<Class, StateHolder> settingsMap) {
      this.product = product;
      // The caller's map is used as given, and no entry is attached to this list here.
      this.settingsMap = settingsMap;
  }

  public SettingsList(Parcel in) {
    this.product = (ExportListener) in.readSerializable();
    Parcel p = Parcel.obtain();

    LOCK.lock();
    try {
      // Read in the order writeToParcel wrote them after the product: dump file, tracking flag,
      // then the temp-file count and paths.
      dumpFile = (File) in.readSerializable();
      trackingEnabled = in.readInt() == 1;
      final int tempFilesArrayLength = in.readInt();
      for (int i = 0; i < tempFilesArrayLength; i++) {
        tempFiles.add(in.readString());
      }

      FileInputStream fileInputStream = null;
      try {
        if (dumpFile == null) {
          // A missing dump, as when writing the file failed, takes the same path as a read error
          // and leaves an empty settings map.
          throw new IOException("No settings dump file");
        }
        fileInputStream = new FileInputStream(dumpFile);

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[16384];
        int nRead;

        // Copies the file in 16 KiB chunks until read returns -1, so the whole file ends up in one
        // byte array.
        while ((nRead = fileInputStream.read(buffer, 0, buffer.length)) != -1) {
          outputStream.write(buffer, 0, nRead);
        }

        outputStream.flush();
        byte[] bytes = outputStream.toByteArray();
        p.unmarshall(bytes, 0, bytes.length);
        p.setDataPosition(0);
        // The dump holds an entry count, then a class and its Settings parcelable per entry.
        final int size = p.readInt();
        HashMap<Class, Settings> settingsHashMap = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
          final Class clazz = (Class) p.readSerializable();
          // A null class is skipped without reading a settings object for it.
          if (clazz == null) continue;
          Settings settings = (Settings) p.readParcelable(clazz.getClassLoader());
          settingsHashMap.put(clazz, settings);
        }
        settingsMap = new HashMap<>(settingsHashMap);
        // Every entry is attached before any onCreate() runs, so onCreate() can look up sibling settings.
        for (StateHolder stateHolder : settingsHashMap.values()) {
          stateHolder.attachToState(this);
        }
        for (StateHolder stateHolder : settingsHashMap.values()) {
          if (stateHolder instanceof Settings) {
            ((Settings) stateHolder).onCreate();
          }
        }
        fileInputStream.close();
      } catch (IOException e) {
          e.printStackTrace();
        if (fileInputStream != null) {
          try {
            fileInputStream.close();
          } catch (IOException ignored) {
          }
        }
        // On failure the list starts empty, and entries are then created on demand by
        // getOrCreateSettings.
        settingsMap = new HashMap<>();
        p.recycle();
      }
    } finally {
      LOCK.unlock();
    }
  }

  @Override
  public final Settings getSettings(Class clazz) {
    return (Settings) getOrCreateSettings(clazz);
  }

  public final synchronized StateHolder getOrCreateSettings(Class clazz) {
      // The class to instantiate and the map key are resolved separately: the instance comes from
      // the first and is stored under the second.
      Class convertedToStateClass = StateHandler.resolveStateClass(product, clazz);

    Class key = StateHandler.resolveSettingsKey(clazz);

    StateHolder settings = settingsMap.get(key);
    if (settings == null) {
      try {
        Constructor declaredConstructor;
        try {
          // Only a public no-argument constructor qualifies; its absence becomes a
          // RuntimeException naming the class, which the outer catch wraps again.
          declaredConstructor = convertedToStateClass.getConstructor();
        } catch (Exception e) {
          throw new RuntimeException("StateClass: \"" + convertedToStateClass +
              "\" has no default constructor"
          );
        }
        settings = (StateHolder) declaredConstructor.newInstance();
        // Stored before attaching so that lookups made during attachToState or onCreate() find this
        // instance instead of creating another.
        settingsMap.put(key, settings);
        settings.attachToState(this);
        if (settings instanceof Settings) {
          ((Settings) settings).onCreate();
        }
        } catch (Exception e) {
            throw new RuntimeException("Error while instance settings class", e);
      }
    }
    return settings;
  }

  @Override
  public final void close() {
    // Closing counts as one release against the reference count.
    this.release();
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final void finalize() throws Throwable {
    // A list collected without release logs an error with the creator hint and releases itself.
    if (!released) {
      Log.e(
          "IMGLY",
          "Unreleased "+ SettingsList.class.getSimpleName() +
              " detected. You need to call "+ SettingsList.class.getSimpleName() +
              ".release() to release the junk files." + '\n' + this.debugCreatorHint
      );
      this.release();
    }

    super.finalize();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final ExportListener getProduct() {
    return product;
  }

  public final void release() {
    HashSet assetList = tempFiles;

    if (!released) {
      // With refCount at 2, the first call leaves 1 and deletes nothing, and the second reaches 0
      // and frees the files; released then blocks further decrements.
      if (this.refCount.decrementAndGet() <= 0) {
        released = true;

        LOCK.lock();
        try {
          // Temp files are deleted through q0_2.d under the shared lock, so this cannot overlap a
          // dump or restore.
          q0_2.d(assetList);
          assetList.clear();
        } finally {
          LOCK.unlock();
        }

        try {
          if (dumpFile != null) {
            dumpFile.delete();
          }
        } catch (Throwable exception) {
          exception.printStackTrace();
        }
      }
    }
  }

  @Override
  public final synchronized <T extends StateHolder> T getState(KClass<T> kClass) {
    // Maps the Kotlin class to its Java class and uses the same lookup-or-create path as
    // getSettings.
    return (T) getOrCreateSettings(JvmClassMappingKt.getJavaClass(kClass));
  }

  @Override
  public final void writeToParcel(Parcel p, int i) {
    Map<Class, StateHolder> layerMap = settingsMap;
    Parcel temPFileParcel;

    LOCK.lock();
    temPFileParcel = Parcel.obtain();
    final HashSet<String> assetList = new HashSet<String>();

    // When tracking is on, the set placed in q0_2.b is the one whose paths are written after the
    // dump file.
    if (trackingEnabled) {
      q0_2.b = assetList;
    }

    try {
      p.writeSerializable(product);

      // Write layerMap
      temPFileParcel.writeInt(layerMap.size());
      for (Map.Entry<Class, StateHolder> stateHolderEntry : layerMap.entrySet()) {
          StateHolder entryItem = stateHolderEntry.getValue();
          // Only Settings entries with a non-null key are dumped, each as its class followed by
          // the parcelable.
          if (entryItem instanceof Settings) {
              Class key = stateHolderEntry.getKey();
              if (key != null) {
                  temPFileParcel.writeSerializable(key);
                  temPFileParcel.writeParcelable((Settings) entryItem, i);
              }
          }
      }

      byte[] tempParcelData = temPFileParcel.marshall();

      // Create tmp file
      File temp = null;
      try {
        // The settings bytes go to a temp file, so the parcel carries only the File reference.
        temp = File.createTempFile("settingsFile", "dump");
        temp.deleteOnExit();
        OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(temp));
        outputStream.write(tempParcelData);
        outputStream.close();
            } catch (IOException ioException) {
                ioException.printStackTrace();
        if (temp != null) {
          // On a write error the partial file is removed and null is sent, which the reader turns
          // into an empty settings map.
          temp.delete();
        }
        temp = null;
        }
        p.writeSerializable(temp);
        p.writeInt(trackingEnabled ? 1 : 0);

        // Write tempFiles
        p.writeInt(assetList.size());
        for (String tempFile : assetList) {
          p.writeString(tempFile);
        }
    } finally {
      // Resetting q0_2.b here ends tracking for this call even if writing threw.
      q0_2.b = null;
      LOCK.unlock();
      temPFileParcel.recycle();
    }
  }
}
