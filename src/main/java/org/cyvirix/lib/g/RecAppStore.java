/*
 * Reads the cached recommended-app list from a JSON file in a folder set beforehand, and checks
 * whether an app is already installed through PackageCheck. State is one static folder path shared
 * by all callers.
 */
package org.cyvirix.lib.g;

import android.content.Context;

import org.cyvirix.lib.recapp.RecApp;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Recommended-apps store. The list is cached in the folder set by {@link #setCacheFolder(String)} as
 * {@value #LIST_FILE}: a JSON array of objects with the string fields "name", "package",
 * "activity" and "icon"; the icon of an entry is the file {@code <Md5Util.md5(icon)>.pdata} in the same
 * folder.
 */
public class RecAppStore {
    public static final String LIST_FILE = "rec_list.json";

    /**
     * Null until setCacheFolder is called; loadList returns an empty list until then.
     */
    private static String dir;

    /** Sets the cache folder. */
    public static void setCacheFolder(String folder) {
        dir = folder;
    }

    /** The cached list, in file order; empty when there is no folder or no readable list. */
    public static List<RecApp> loadList(Context context) {
        List<RecApp> list = new ArrayList<>();
        if (dir == null) {
            return list;
        }
        File file = new File(dir, LIST_FILE);
        if (!file.isFile()) {
            return list;
        }
        try (InputStream in = new FileInputStream(file)) {
            // The file length is cast to int; the buffer is sized once from the file as it was
            // when read.
            byte[] data = new byte[(int) file.length()];
            int n = 0;
            // read may return fewer bytes than asked for, so the loop continues until the buffer
            // is full or the stream ends. n counts what actually arrived.
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) break;
                n += r;
            }
            // Only the bytes read are decoded as UTF-8.
            JSONArray arr = new JSONArray(new String(data, 0, n, "UTF-8"));
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.getJSONObject(i);
                // A missing "name" or "icon" becomes an empty string; a missing "package" or
                // "activity" becomes null.
                list.add(new RecApp(o.optString("name"), o.optString("package", null),
                        o.optString("activity", null), o.optString("icon")));
            }
        } catch (IOException | JSONException ex) {
            // One bad entry or a read error drops the whole list, so callers get either every
            // entry or none.
            list.clear();
        }
        return list;
    }

    /** True if the app is already installed, so there is no need to recommend it. */
    public static boolean isInstalled(String pkg, Context context) {
        // Argument order differs from PackageCheck.isInstalled, which takes the context first.
        return org.cyvirix.lib.i.PackageCheck.isInstalled(context, pkg);
    }
}
