/* Stand-in for the image loader: decodes a picture, or a frame of a video, into an ImageView. No cache. */
package com.a.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

public class c_2 {
    private Uri uri;

    /** Starts a request for an activity. */
    public static c_2 a(Activity activity) {
        return new c_2();
    }

    /** Starts a request for a context. */
    public static c_2 b(Context context) {
        return new c_2();
    }

    /** The file to load. */
    public c_2 a(Uri uri) {
        this.uri = uri;
        return this;
    }

    /** The request's options. */
    public c_2 a(com.a.a.g.d options) {
        return this;
    }

    /** Loads the file into the view. */
    public void a(ImageView view) {
        Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
        if (bitmap == null) {
            bitmap = ThumbnailUtils.createVideoThumbnail(uri.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
        }
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }
}
