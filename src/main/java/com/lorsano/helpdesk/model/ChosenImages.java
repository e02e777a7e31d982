package com.lorsano.helpdesk.model;

/**
 * A picked image's local path; closeDrawable is set once it is uploaded, which hides its remove
 * button.
 */
public class ChosenImages {
    private String imagePath;
    private boolean closeDrawable;

    public ChosenImages(String imagePath, boolean closeDrawable) {
        this.imagePath = imagePath;
        this.closeDrawable = closeDrawable;
    }

    public String getImagePath() {
        return imagePath;
    }

    public boolean isCloseDrawable() {
        return closeDrawable;
    }

    public void setCloseDrawable(boolean closeDrawable) {
        this.closeDrawable = closeDrawable;
    }
}
