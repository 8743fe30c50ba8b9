// Stand-in for Google Mobile Ads' banner AdView: the ad service can't be had here. A view usable
// in layout XML that loads nothing, so the banner stays empty and takes no room when wrapped.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad service: nothing is loaded and nothing is shown. */
    public void loadAd(AdRequest adRequest) {
        if (adRequest == null) {
            throw new IllegalArgumentException("adRequest must not be null");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }
}
