// Stand-in for the ImageSlider library's click listener: not served by any registry here.
package com.denzcoskun.imageslider.interfaces;

/** Told the index of the slide that was tapped. */
public interface ItemClickListener {

    void onItemSelected(int position);
}
