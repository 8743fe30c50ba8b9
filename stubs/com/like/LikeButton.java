// Stand-in for the LikeButton library's view: not served by any registry here.
package com.like;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A heart that toggles on tap: a red "♥" when liked, a grey "♡" when not. A tap flips the state
 * and then tells the listener. setLiked only changes the state; it does not call the listener.
 */
public class LikeButton extends TextView {

    private static final int LIKED_COLOR = Color.rgb(229, 57, 53);
    private static final int UNLIKED_COLOR = Color.GRAY;

    private boolean liked;
    private OnLikeListener onLikeListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        setClickable(true);
        setFocusable(true);
        showState();
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
        showState();
    }

    public boolean isLiked() {
        return liked;
    }

    public void setOnLikeListener(OnLikeListener onLikeListener) {
        this.onLikeListener = onLikeListener;
    }

    @Override
    public boolean performClick() {
        setLiked(!liked);
        if (onLikeListener != null) {
            if (liked) {
                onLikeListener.liked(this);
            } else {
                onLikeListener.unLiked(this);
            }
        }
        super.performClick();
        return true;
    }

    private void showState() {
        setText(liked ? "\u2665" : "\u2661");
        setTextColor(liked ? LIKED_COLOR : UNLIKED_COLOR);
        setContentDescription(liked ? "Liked" : "Not liked");
        setSelected(liked);
    }
}
