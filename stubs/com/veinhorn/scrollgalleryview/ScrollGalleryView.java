// Stand-in for the ScrollGalleryView library's view: not served by any registry here.
package com.veinhorn.scrollgalleryview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager with one page per added media. Each page is a plain ImageView filled by its media's
 * loader when the page is created. With zoom on, a double tap toggles a 2x zoom at the tapped
 * point. No thumbnail strip is drawn: the thumbnail settings and the fragment manager are
 * accepted and unused.
 */
public class ScrollGalleryView extends LinearLayout {

    private static final float ZOOM = 2f;

    private final ViewPager viewPager;
    private final List<MediaInfo> media = new ArrayList<>();
    private final GalleryAdapter adapter = new GalleryAdapter();
    private boolean zoomEnabled;

    public ScrollGalleryView(Context context) {
        this(context, null);
    }

    public ScrollGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        viewPager = new ViewPager(context);
        viewPager.setAdapter(adapter);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public ScrollGalleryView setThumbnailSize(int thumbnailSize) {
        return this;
    }

    public ScrollGalleryView setZoom(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
        return this;
    }

    public ScrollGalleryView withHiddenThumbnails(boolean thumbnailsHidden) {
        return this;
    }

    public ScrollGalleryView hideThumbnailsOnClick(boolean hideThumbnailsOnClick) {
        return this;
    }

    public ScrollGalleryView setFragmentManager(FragmentManager fragmentManager) {
        return this;
    }

    public ScrollGalleryView addMedia(MediaInfo mediaInfo) {
        if (mediaInfo == null) {
            throw new IllegalArgumentException("mediaInfo must not be null");
        }
        media.add(mediaInfo);
        adapter.notifyDataSetChanged();
        return this;
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Zoom in this stub is only a double tap that toggles between 1x and 2x around the tapped
     * point, with no pinch or panning, whereas the library's zoomable pages take pinch gestures.
     */
    private void addDoubleTapZoom(final ImageView image) {
        final GestureDetector detector = new GestureDetector(image.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        boolean zoomed = image.getScaleX() > 1f;
                        image.setPivotX(e.getX());
                        image.setPivotY(e.getY());
                        image.setScaleX(zoomed ? 1f : ZOOM);
                        image.setScaleY(zoomed ? 1f : ZOOM);
                        return true;
                    }
                });
        image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return zoomEnabled && detector.onTouchEvent(event);
            }
        });
    }

    private class GalleryAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return media.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            addDoubleTapZoom(image);
            MediaLoader loader = media.get(position).getLoader();
            if (loader != null) {
                loader.loadMedia(container.getContext(), image);
            }
            container.addView(image, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
