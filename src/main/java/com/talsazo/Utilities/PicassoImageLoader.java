package com.talsazo.Utilities;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.veinhorn.scrollgalleryview.MediaLoader;

import java.io.File;

/**
 * Loads one gallery page with Picasso: a URL, or the absolute file path of a saved crop.
 */
public class PicassoImageLoader implements MediaLoader {
    private String url;

    public PicassoImageLoader(String url) {
        this.url = url;
    }

    @Override
    public void loadMedia(Context context, ImageView imageView) {
        if (url.startsWith(File.separator)) {
            Picasso.with(context).load(new File(url)).into(imageView);
        } else {
            Picasso.with(context).load(url).into(imageView);
        }
    }
}
