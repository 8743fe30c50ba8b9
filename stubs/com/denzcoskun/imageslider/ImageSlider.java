// Stand-in for the ImageSlider library's view: not served by any registry here.
package com.denzcoskun.imageslider;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.interfaces.ItemClickListener;
import com.denzcoskun.imageslider.models.SlideModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * A swipeable row of slides, one ImageView per slide loaded with Picasso. A slide's own scale type
 * wins; the one given to setImageList is used for slides without one. A tap on a slide reports its
 * index to the item click listener.
 */
public class ImageSlider extends FrameLayout {

    private final ViewPager pager;
    private ItemClickListener itemClickListener;

    public ImageSlider(Context context) {
        this(context, null);
    }

    /**
     * This stub passes attrs only to FrameLayout and reads none of the slider's own XML
     * attributes, and it draws no indicator dots and never cycles pages by itself. The library's
     * view reads its styled attributes, such as period and dot drawables, in its constructor and
     * shows page dots.
     */
    public ImageSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageList(List<SlideModel> list, ScaleTypes scaleType) {
        List<SlideModel> slides = list != null ? new ArrayList<>(list) : new ArrayList<SlideModel>();
        pager.setAdapter(new SlideAdapter(slides, scaleType));
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private static ImageView.ScaleType toImageScaleType(ScaleTypes scaleType) {
        if (scaleType == ScaleTypes.CENTER_CROP) {
            return ImageView.ScaleType.CENTER_CROP;
        }
        if (scaleType == ScaleTypes.CENTER_INSIDE) {
            return ImageView.ScaleType.CENTER_INSIDE;
        }
        return ImageView.ScaleType.FIT_XY;
    }

    private class SlideAdapter extends PagerAdapter {

        private final List<SlideModel> slides;
        private final ScaleTypes scaleType;

        SlideAdapter(List<SlideModel> slides, ScaleTypes scaleType) {
            this.slides = slides;
            this.scaleType = scaleType;
        }

        @Override
        public int getCount() {
            return slides.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            SlideModel slide = slides.get(position);
            Context context = container.getContext();
            FrameLayout page = new FrameLayout(context);

            ImageView image = new ImageView(context);
            ScaleTypes type = slide.getScaleType() != null ? slide.getScaleType() : scaleType;
            image.setScaleType(toImageScaleType(type));
            image.setContentDescription(slide.getTitle());
            String url = slide.getImageUrl();
            if (url != null && !url.trim().isEmpty()) {
                Picasso.with(context).load(url).into(image);
            }
            page.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            if (slide.getTitle() != null && !slide.getTitle().isEmpty()) {
                TextView title = new TextView(context);
                title.setText(slide.getTitle());
                title.setTextColor(Color.WHITE);
                title.setBackgroundColor(0x80000000);
                title.setPadding(16, 8, 16, 8);
                page.addView(title, new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            }

            page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemSelected(position);
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
