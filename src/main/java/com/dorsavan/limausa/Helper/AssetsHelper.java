/*
 * Looks up drawable resources by name in the calling app's own package, and reads a whole asset
 * file into a UTF-8 string. The three static helpers share no state, and each one takes the
 * Context it needs.
 */
package com.dorsavan.limausa.Helper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsHelper {
    private static final String TAG = "AssetsHelper";

    public static Drawable GetImageByName(Context context, String name) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when no drawable has this name, and that id is passed straight
        // to getDrawable.
        final int resourceId = resources.getIdentifier(name, "drawable", context.getPackageName());
        return resources.getDrawable(resourceId);
    }

    public static int GetImageIdByName(Context context, String name) {
        Resources resources = context.getResources();
        final int resourceId = resources.getIdentifier(name, "drawable", context.getPackageName());
        // The result is 0 when the package has no drawable with this name, so callers can test for
        // that value.
        return resourceId;
    }

    /**
     * Returns null when the asset cannot be opened or read, after logging the exception message
     * and stack trace.
     */
    public static String loadJSONFromAsset(Context context,String fileName) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(fileName);

            // Read to the end: available() and a single read may cover only part of the file.
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            byte[] buffer = new byte[1024];

            int read;
            while ((read = is.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }

            is.close();

            // The bytes are decoded only after the whole stream is collected, so a multi-byte
            // character split across two 1024-byte reads is still decoded correctly.
            json = out.toString("UTF-8");


        } catch (IOException ex) {
            Log.e(TAG,ex.getMessage());
            ex.printStackTrace();
            return null;
        }
        return json;

    }



}
