// Stand-in for the NavigationTabBar library's view: not served by any registry here.
package devlight.io.library.ntb;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * A row of tabs, one per model: the icon above the title. A tap on a tab moves the tied pager to
 * that page, and the pager's current page marks the active tab (bold text in the active colour and
 * the selected icon). When tinted, icons take the text colour too.
 */
public class NavigationTabBar extends LinearLayout {

    private static final int INACTIVE_COLOR = Color.GRAY;
    private static final int ICON_DP = 24;

    private ArrayList<Model> models = new ArrayList<>();
    private ViewPager viewPager;
    private int activeIndex;
    private int activeColor = Color.BLACK;
    private boolean isTinted = true;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            activeIndex = position;
            showTabs();
        }
    };

    public NavigationTabBar(Context context) {
        this(context, null);
    }

    public NavigationTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setModels(ArrayList<Model> models) {
        this.models = models != null ? new ArrayList<>(models) : new ArrayList<Model>();
        removeAllViews();
        for (int i = 0; i < this.models.size(); i++) {
            Model model = this.models.get(i);
            model.bar = this;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tab.setMaxLines(1);
            tab.setEllipsize(TextUtils.TruncateAt.END);
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        showTabs();
    }

    public ArrayList<Model> getModels() {
        return models;
    }

    public void setIsTinted(boolean isTinted) {
        this.isTinted = isTinted;
        showTabs();
    }

    public void setActiveColor(int activeColor) {
        this.activeColor = activeColor;
        showTabs();
    }

    /** Ties the bar and the pager both ways and opens the pager on page index. */
    public void setViewPager(ViewPager pager, int index) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        // Neither a null pager nor a pager without an adapter is refused here, unlike the library,
        // which throws an IllegalStateException when the pager has no adapter; in both cases this
        // stub simply marks index as the active tab itself.
        if (pager == null) {
            activeIndex = index;
        } else {
            pager.addOnPageChangeListener(pageListener);
            pager.setCurrentItem(index, false);
            activeIndex = pager.getAdapter() != null ? pager.getCurrentItem() : index;
        }
        showTabs();
    }

    private void selectTab(int index) {
        if (viewPager != null && viewPager.getAdapter() != null) {
            viewPager.setCurrentItem(index);
        } else {
            activeIndex = index;
            showTabs();
        }
    }

    void showTabs() {
        for (int i = 0; i < models.size() && i < getChildCount(); i++) {
            Model model = models.get(i);
            TextView tab = (TextView) getChildAt(i);
            // The active tab is shown only by colour, bold text and the selected icon; no pointer
            // is drawn or animated under it, unlike the library's sliding pointer.
            boolean active = i == activeIndex;
            int color = active ? activeColor : INACTIVE_COLOR;

            SpannableStringBuilder text = new SpannableStringBuilder(model.title != null ? model.title : "");
            // The badge is drawn inline after the title as smaller text in the model's colour,
            // unlike the library, which draws it as a separate badge on the tab; this stub's Model
            // also has no way to hide a badge once shown.
            if (model.badgeShown && model.badgeTitle != null) {
                int start = text.length();
                text.append(" ").append(model.badgeTitle);
                text.setSpan(new RelativeSizeSpan(0.7f), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.setSpan(new ForegroundColorSpan(model.color), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tab.setText(text);
            tab.setTextColor(color);
            tab.setTypeface(null, active ? Typeface.BOLD : Typeface.NORMAL);
            tab.setSelected(active);
            tab.setContentDescription(model.title);

            Drawable icon = active && model.selectedIcon != null ? model.selectedIcon : model.icon;
            if (icon != null) {
                if (isTinted) {
                    icon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
                } else {
                    icon.clearColorFilter();
                }
                int size = Math.round(ICON_DP * getResources().getDisplayMetrics().density);
                icon.setBounds(0, 0, size, size);
            }
            tab.setCompoundDrawables(null, icon, null, null);
        }
    }

    /** One tab: its icons, title and badge. */
    public static class Model {

        private final Drawable icon;
        private final int color;
        private final Drawable selectedIcon;
        private final String title;
        private final String badgeTitle;
        private boolean badgeShown;
        private NavigationTabBar bar;

        private Model(Builder builder) {
            icon = builder.icon != null ? builder.icon.mutate() : null;
            color = builder.color;
            selectedIcon = builder.selectedIcon != null ? builder.selectedIcon.mutate() : null;
            title = builder.title;
            badgeTitle = builder.badgeTitle;
        }

        public String getTitle() {
            return title;
        }

        /** Shows the badge title next to the tab's title, in the model's colour. */
        public void showBadge() {
            badgeShown = true;
            if (bar != null) {
                bar.showTabs();
            }
        }

        public static class Builder {

            private final Drawable icon;
            private final int color;
            private Drawable selectedIcon;
            private String title;
            private String badgeTitle;

            public Builder(Drawable icon, int color) {
                this.icon = icon;
                this.color = color;
            }

            public Builder selectedIcon(Drawable selectedIcon) {
                this.selectedIcon = selectedIcon;
                return this;
            }

            public Builder title(String title) {
                this.title = title;
                return this;
            }

            public Builder badgeTitle(String badgeTitle) {
                this.badgeTitle = badgeTitle;
                return this;
            }

            public Model build() {
                return new Model(this);
            }
        }
    }
}
