/*
 * Holds one image-and-text block: an image reference, text, and the image width and height as
 * strings.
 */
package com.lorvabex.bean;

import java.io.Serializable;

public class Mulit implements Serializable {
    private String image;
    private String text;
    private String imageWid;
    private String imageHeight;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * getStory and setStory read and write the field text, so accessor-based mappers see a
     * property named story while field-based ones see text.
     */
    public String getStory() {
        return text;
    }

    public void setStory(String text) {
        this.text = text;
    }

    /**
     * Width and height are Strings, so layout math needs them parsed, and Integer.parseInt throws
     * on a null or non-numeric value.
     */
    public String getImageWid() {
        return imageWid;
    }

    public void setImageWid(String imageWid) {
        this.imageWid = imageWid;
    }

    public String getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(String imageHeight) {
        this.imageHeight = imageHeight;
    }
}
