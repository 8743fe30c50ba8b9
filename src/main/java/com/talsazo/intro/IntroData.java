package com.talsazo.intro;

/**
 * One intro page: a title, an explanation and a picture resource.
 */
public class IntroData {
    private String title;
    private String explanation;
    private int image;

    public IntroData(String title, String explanation, int image) {
        this.title = title;
        this.explanation = explanation;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getExplanation() {
        return explanation;
    }

    public int getImage() {
        return image;
    }
}
