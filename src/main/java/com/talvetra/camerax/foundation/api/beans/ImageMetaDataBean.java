/*
 * Bundles two strings, make and softWare, with a maker-note bean; all three are null until set,
 * and the bean is held by reference, so later changes to it show through getImageMakerNoteBean.
 */
package com.talvetra.camerax.foundation.api.beans;

public class ImageMetaDataBean {

    private String make;
    private String softWare;

    private ImageMakerNoteBean imageMakerNoteBean;

    public void setMake(String make) {
        this.make = make;
    }

    public String getMake() {
        return make;
    }

    public void setSoftWare(String softWare) {
        this.softWare = softWare;
    }

    public String getSoftWare() {
        return softWare;
    }

    public void setImageMakerNoteBean(ImageMakerNoteBean imageMakerNoteBean) {
        this.imageMakerNoteBean = imageMakerNoteBean;
    }

    public ImageMakerNoteBean getImageMakerNoteBean() {
        return imageMakerNoteBean;
    }
}
