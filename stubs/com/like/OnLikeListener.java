// Stand-in for the LikeButton library's listener: not served by any registry here.
package com.like;

/** Told when a LikeButton is tapped into the liked or the not-liked state. */
public interface OnLikeListener {

    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
