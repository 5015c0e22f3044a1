package com.vivo.mobilead.marterial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloaded ad images, one file each in the app's cache folder, found by their url.
 */
public class MaterialHelper {
    private static final MaterialHelper INSTANCE = new MaterialHelper();
    /**
     * Held in memory only, so a new process finds no bitmaps even though the files remain.
     */
    private final Map<String, File> files = new ConcurrentHashMap<>();

    public static MaterialHelper from() {
        return INSTANCE;
    }

    public void save(Context context, String url, byte[] data) throws IOException {
        // The same url maps to the same file, so a second download overwrites the first.
        File file = new File(context.getCacheDir(), "vivo_material_" + Integer.toHexString(url.hashCode()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        // Recorded only after the write completes; a failed write throws and leaves the map
        // unchanged.
        files.put(url, file);
    }

    /**
     * @return the decoded image, or null when the url was not downloaded or is no image
     */
    public Bitmap getBitmap(String url) {
        File file = files.get(url);
        // Decodes from disk on every call; nothing decoded is kept.
        return file == null ? null : BitmapFactory.decodeFile(file.getPath());
    }
}
