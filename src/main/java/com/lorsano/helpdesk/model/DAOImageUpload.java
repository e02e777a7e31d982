/*
 * Holds the single path string returned for one uploaded image.
 */
package com.lorsano.helpdesk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DAOImageUpload {

    @SerializedName("path")
    @Expose
    private String path;

    public String getPath() {
        return path;
    }
}
