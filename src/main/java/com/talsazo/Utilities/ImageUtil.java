package com.talsazo.Utilities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.talsazo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * File helpers for saved crops and for sharing the image on show.
 */
public class ImageUtil {

    public static boolean isExist(String path) {
        return path != null && new File(path).exists();
    }

    public static void delete(String path) {
        new File(path).delete();
    }

    /**
     * Shares an image as a file. A local path is shared as it is; a URL is fetched to a file in
     * the external cache first, off the main thread. App relaxes StrictMode for file URIs.
     */
    public static void shareImage(String urlOrPath, Context context) {
        if (urlOrPath.startsWith(File.separator)) {
            startShare(new File(urlOrPath), context);
            return;
        }
        Handler mainThread = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            File file = new File(context.getExternalCacheDir(), "share.jpg");
            try (InputStream in = new URL(urlOrPath).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                mainThread.post(() -> startShare(file, context));
            } catch (Exception e) {
                mainThread.post(() -> Toast.makeText(context, context.getString(R.string.error), Toast.LENGTH_SHORT).show());
            }
        }).start();
    }

    private static void startShare(File file, Context context) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        context.startActivity(Intent.createChooser(share, null));
    }
}
