// Stand-in for the droid-fu widget library's WebImageView, which no registry serves (see the class comment).
package com.github.droidfu.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stands in for the web image view of the droid-fu widget library (no registry serves it): an
 * ImageView that downloads its URL on a background thread and shows the decoded bitmap.
 */
public class WebImageView extends ImageView {

    private static final String TAG = "WebImageView";

    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "WebImageView loader");
            t.setDaemon(true);
            return t;
        }
    });

    private String imageUrl;

    public WebImageView(Context context, String imageUrl, boolean autoLoad) {
        super(context);
        this.imageUrl = imageUrl;
        if (autoLoad && imageUrl != null)
            loadImage();
    }

    public WebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Downloads the current URL off the UI thread and shows it; a row reused for another URL
     * before the download ends keeps the newer image.
     */
    public void loadImage() {
        final String url = imageUrl;
        if (url == null)
            return;
        final Handler main = new Handler(Looper.getMainLooper());
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(imageUrl))
                            setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    private static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "could not load " + url + ": " + e);
            return null;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }
}
