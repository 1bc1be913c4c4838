// A small working stand-in for the MMKV key-value store (whose published AAR stores through a native Android library that cannot load on the JVM), used by MyApp and BlueToothActivity.
package com.tencent.mmkv;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;

/**
 * Keeps each value as a marshalled Parcel in its own file, named by the key, under
 * filesDir/mmkv. Values survive a restart of the app.
 */
public class MMKV {
    private static File rootDir;
    private static MMKV defaultInstance;

    private final File dir;

    private MMKV(File dir) {
        this.dir = dir;
    }

    /**
     * Must run before defaultMMKV. Returns the root folder.
     */
    public static String initialize(Context context) {
        File root = new File(context.getFilesDir(), "mmkv");
        root.mkdirs();
        synchronized (MMKV.class) {
            rootDir = root;
            defaultInstance = null;
        }
        return root.getAbsolutePath();
    }

    public static synchronized MMKV defaultMMKV() {
        if (rootDir == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        if (defaultInstance == null) {
            defaultInstance = new MMKV(rootDir);
        }
        return defaultInstance;
    }

    public boolean encode(String key, Parcelable value) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            byte[] bytes = parcel.marshall();
            synchronized (this) {
                dir.mkdirs();
                try (FileOutputStream out = new FileOutputStream(new File(dir, key))) {
                    out.write(bytes);
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Returns null when nothing is stored under the key or the stored bytes cannot be read back.
     */
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
        byte[] bytes;
        synchronized (this) {
            File file = new File(dir, key);
            if (!file.isFile()) {
                return null;
            }
            try {
                bytes = Files.readAllBytes(file.toPath());
            } catch (IOException e) {
                return null;
            }
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            Field field = tClass.getField("CREATOR");
            Parcelable.Creator<?> creator = (Parcelable.Creator<?>) field.get(null);
            return tClass.cast(creator.createFromParcel(parcel));
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        } finally {
            parcel.recycle();
        }
    }
}
