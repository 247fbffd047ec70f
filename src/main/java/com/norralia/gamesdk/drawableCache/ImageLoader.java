/*
 * Loads bitmaps for ImageViews through three levels: a LruCache shared by every loader, files
 * under the app cache's "images" folder keyed by Signature.MD5 of the URL, and HTTP. DisplayImage
 * records the URL the view last asked for and shows a memory hit at once. Otherwise one of three
 * pool threads fetches the image through getBitmap and posts the bitmap to the main thread, where
 * it is set only if the view still wants that URL. isBitmapExit uses the same file-then-download
 * path without decoding. Downloads go to a temporary file that is then renamed into place.
 */
package com.norralia.gamesdk.drawableCache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.norralia.gamesdk.util.Signature;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images by URL: memory cache, then a file cache under the app's cache dir, then the network.
 */
public class ImageLoader {

    // shared by all loaders, sized in KB: an eighth of the heap
    private static final LruCache<String, Bitmap> memoryCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    // Counted in KB to match the capacity. For example, a row of 4000 bytes times
                    // 500 rows is 2,000,000 bytes, which counts as 1953.
                    return value.getRowBytes() * value.getHeight() / 1024;
                }
            };

    private final File cacheDir;
    // the url each view was last asked to show; a finished download binds only if it still matches
    private final Map<ImageView, String> imageViews =
            Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    /**
     * Three workers, so at most three fetches run at once and the rest wait in the queue.
     */
    private final ExecutorService executorService = Executors.newFixedThreadPool(3);
    /**
     * Bound to the main looper, so the bitmap is set on the UI thread whatever thread called
     * DisplayImage.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context) {
        cacheDir = new File(context.getCacheDir(), "images");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public void DisplayImage(final String url, final ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            // Removing the entry stops a download still running for an earlier URL from filling
            // this view: its check then finds null, not its own URL.
            imageViews.remove(imageView);
            return;
        }
        // Recorded before the memory lookup, so a cache hit also replaces any load still pending
        // for this view.
        imageViews.put(imageView, url);
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = getBitmap(url);
                if (bitmap == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If a view asked for A and then B, and A finishes last, the map holds B,
                        // so A's bitmap is dropped.
                        if (url.equals(imageViews.get(imageView))) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs on the caller's (worker) thread: true if the image is cached, else downloads it into
     * the file cache and tells whether that worked.
     */
    public boolean isBitmapExit(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (memoryCache.get(url) != null) {
            return true;
        }
        File file = getFile(url);
        // A file on disk counts as present without being decoded, and nothing is added to the
        // memory cache here.
        return file.exists() || download(url, file);
    }

    public void clearCache() {
        memoryCache.evictAll();
        // listFiles returns null when the folder is missing or unreadable, and then only the
        // memory cache is cleared.
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private Bitmap getBitmap(String url) {
        File file = getFile(url);
        // The network is used only when no cached file exists.
        if (!file.exists() && !download(url, file)) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            // not an image: drop it so a later call downloads again
            file.delete();
            return null;
        }
        // Only bitmaps that decoded successfully go into the memory cache.
        memoryCache.put(url, bitmap);
        return bitmap;
    }

    private File getFile(String url) {
        // The same URL maps to the same file name, and getBitmap and isBitmapExit both rely on
        // this.
        return new File(cacheDir, Signature.MD5(url));
    }

    // downloads to a temporary file first, so a broken transfer never leaves a partial cache file
    private boolean download(String url, File file) {
        File tmp = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        OutputStream os = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            // Any answer other than 200 fails before a temporary file is created.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            is = conn.getInputStream();
            // Created in the cache folder itself, so the rename below stays inside one folder.
            tmp = File.createTempFile(file.getName(), ".tmp", cacheDir);
            os = new FileOutputStream(tmp);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            // Closed before the rename so all bytes are written; setting it to null keeps the
            // finally block from closing it again.
            os.close();
            os = null;
            // A failed rename returns false and the next request downloads again.
            return tmp.renameTo(file);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (is != null)
                    is.close();
                if (os != null)
                    os.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (conn != null)
                conn.disconnect();
            // After a successful rename the temporary path no longer exists, so this removes only
            // files left by failed transfers.
            if (tmp != null)
                tmp.delete();
        }
    }
}
