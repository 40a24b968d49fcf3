package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Stand-in for Glide's RequestBuilder: into() shows the placeholder, fetches the URL on a
 * background thread, decodes it with BitmapFactory and sets the bitmap on the main looper, or the
 * error drawable on failure. A later request for the same view wins over an earlier one.
 */
public class RequestBuilder {

    private static final ExecutorService LOADER = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "glide-load");
        t.setDaemon(true);
        return t;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<ImageView, RequestBuilder> CURRENT = new WeakHashMap<>();

    private final String url;
    private int placeholder;
    private int error;
    private BlurTransformation transformation;

    RequestBuilder(String url) {
        this.url = url;
    }

    public RequestBuilder placeholder(int resId) {
        placeholder = resId;
        return this;
    }

    public RequestBuilder error(int resId) {
        error = resId;
        return this;
    }

    /**
     * Ignored, as is skipMemoryCache: nothing is cached in memory or on disk, unlike Glide.
     */
    public RequestBuilder diskCacheStrategy(DiskCacheStrategy strategy) {
        return this;
    }

    public RequestBuilder skipMemoryCache(boolean skip) {
        return this;
    }

    public RequestBuilder transform(BlurTransformation transformation) {
        this.transformation = transformation;
        return this;
    }

    public void into(final ImageView view) {
        CURRENT.put(view, this);
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        if (url == null || url.isEmpty()) {
            fail(view);
            return;
        }
        LOADER.execute(() -> {
            Bitmap bitmap = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                try (InputStream in = connection.getInputStream()) {
                    // The image is decoded at full size; Glide downsamples it to the view's size.
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    connection.disconnect();
                }
                if (bitmap != null && transformation != null) {
                    bitmap = transformation.transform(bitmap);
                }
            } catch (Exception ignored) {
                bitmap = null;
            }
            final Bitmap result = bitmap;
            MAIN.post(() -> {
                if (CURRENT.get(view) != this) {
                    return;
                }
                CURRENT.remove(view);
                if (result != null) {
                    view.setImageBitmap(result);
                } else {
                    fail(view);
                }
            });
        });
    }

    private void fail(ImageView view) {
        if (error != 0) {
            view.setImageResource(error);
        }
    }
}
