// Stand-in for the ImageSlider library's scale types: not served by any registry here.
package com.denzcoskun.imageslider.constants;

/** How a slide's image fills its slide: FIT stretches to fill, the others keep the aspect ratio. */
public enum ScaleTypes {
    FIT,
    CENTER_CROP,
    CENTER_INSIDE
}
