/*
 * Holds the list of path strings returned for a batch of uploaded images, in response order.
 */
package com.lorsano.helpdesk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DAOMultipleImages {

    @SerializedName("path")
    @Expose
    private List<String> path;

    public List<String> getPath() {
        return path;
    }
}
