/*
 * Gson-mapped page detail. The JSON key alt fills Title and the key image fills Image, so renaming
 * the fields requires keeping the annotations.
 */
package com.talsazo.Object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaperDetail {
    @Expose
    @SerializedName("alt")
    private String Title;

    @Expose
    @SerializedName("image")
    private String Image;

    public PaperDetail(String title, String image) {
        Title = title;
        Image = image;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }
}
