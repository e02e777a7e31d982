/*
 * Holds a parsed notification list; each notification has a string id, type, message, creation
 * time and read flag from the annotated keys. Only the read flag can change after parsing, through
 * its setter.
 */
package com.lorsano.helpdesk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Passed from the dashboard to NotificationActivity as an intent extra, so it and its rows are Serializable.
 */
public class DAONotification implements Serializable {

    @SerializedName("notification_details")
    @Expose
    private List<Notification_detail> notification_details;

    public List<Notification_detail> getNotification_details() {
        return notification_details;
    }

    /**
     * A non-static inner class keeps a hidden reference to its enclosing DAONotification.
     * Serializing one row therefore also serializes that outer object, which is why both classes
     * must be Serializable.
     */
    public class Notification_detail implements Serializable {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("notification_type")
        @Expose
        private String notification_type;
        @SerializedName("notification_message")
        @Expose
        private String notification_message;
        @SerializedName("created_at")
        @Expose
        private String created_at;
        /**
         * The read state is a string, not a boolean; whatever value the server sends is stored as
         * it is.
         */
        @SerializedName("is_read")
        @Expose
        private String is_read;

        public String getId() {
            return id;
        }

        public String getNotification_type() {
            return notification_type;
        }

        public String getNotification_message() {
            return notification_message;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getIs_read() {
            return is_read;
        }

        public void setIs_read(String is_read) {
            this.is_read = is_read;
        }
    }
}
