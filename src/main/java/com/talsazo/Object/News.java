package com.talsazo.Object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one news entry of the settings: a slider image and the link a tap opens.
 */
public class News {
    @Expose
    @SerializedName("image")
    private String Image;

    @Expose
    @SerializedName("redirect")
    private String Redirect;

    public String getImage() {
        return Image;
    }

    public String getRedirect() {
        return Redirect;
    }
}
