// Stand-in for the ScrollGalleryView library's media loader: not served by any registry here.
package com.veinhorn.scrollgalleryview;

import android.content.Context;
import android.widget.ImageView;

/** Fills one gallery page's ImageView; called when that page is created. */
public interface MediaLoader {

    void loadMedia(Context context, ImageView imageView);
}
