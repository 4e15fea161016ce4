// Stand-in for Glide 3 (com.bumptech.glide), which no registry serves: only the calls that the app
// makes. It shows the placeholder, fetches the image from its URL on a background thread, crops its
// centre, applies the transformation and sets the result on the view.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class Glide {

    private String url;
    private Drawable placeholder;
    private boolean centerCrop;
    private CropCircleTransformation transformation;

    public static Glide with(Context context) {
        return new Glide();
    }

    public Glide load(String url) {
        this.url = url;
        return this;
    }

    public Glide placeholder(Drawable placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public Glide centerCrop() {
        centerCrop = true;
        return this;
    }

    public Glide bitmapTransform(CropCircleTransformation transformation) {
        this.transformation = transformation;
        return this;
    }

    /**
     * Does nothing here, while Glide 3 fades from the placeholder to the loaded image.
     */
    public Glide crossFade() {
        return this;
    }

    /**
     * Unlike Glide, nothing is cached and an earlier load into the same view is not cancelled;
     * each call opens its own thread and connection.
     */
    public void into(ImageView view) {
        view.setImageDrawable(placeholder);
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    return;
                }
                if (centerCrop) {
                    int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
                    bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
                            (bitmap.getHeight() - size) / 2, size, size);
                }
                Bitmap result = transformation != null ? transformation.transform(bitmap) : bitmap;
                main.post(() -> view.setImageBitmap(result));
            } catch (IOException e) {
                Log.w("Glide", "Cannot load " + url, e);
            }
        }).start();
    }

}
