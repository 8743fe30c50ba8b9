// Stand-in for the ScrollGalleryView library's media entry: not served by any registry here.
package com.veinhorn.scrollgalleryview;

/** One gallery page: the loader that fills its image. */
public class MediaInfo {

    private final MediaLoader loader;

    private MediaInfo(MediaLoader loader) {
        this.loader = loader;
    }

    public static MediaInfo mediaLoader(MediaLoader loader) {
        return new MediaInfo(loader);
    }

    public MediaLoader getLoader() {
        return loader;
    }
}
