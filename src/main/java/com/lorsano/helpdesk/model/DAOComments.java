/*
 * Holds a parsed comment list. Each entry has its lable_type, lable_message, author, creation
 * time, action type, comment text and doc, all kept as the raw strings from the response, with no
 * parsing of dates or types. Values come only from Gson, because the class exposes getters alone.
 */
package com.lorsano.helpdesk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DAOComments {

    @SerializedName("comment_details")
    @Expose
    private List<Comment_detail> comment_details;

    public List<Comment_detail> getComment_details() {
        return comment_details;
    }

    public class Comment_detail {

        @SerializedName("lable_type")
        @Expose
        private String lable_type;
        @SerializedName("lable_message")
        @Expose
        private String lable_message;
        @SerializedName("created_by")
        @Expose
        private String created_by;
        /**
         * A plain string; any formatting or ordering by time happens outside this class.
         */
        @SerializedName("created_at")
        @Expose
        private String created_at;
        @SerializedName("action_type")
        @Expose
        private String action_type;
        @SerializedName("comment")
        @Expose
        private String comment;
        @SerializedName("doc")
        @Expose
        private String doc;

        public String getLable_type() {
            return lable_type;
        }

        public String getLable_message() {
            return lable_message;
        }

        public String getCreated_by() {
            return created_by;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getAction_type() {
            return action_type;
        }

        public String getComment() {
            return comment;
        }

        public String getDoc() {
            return doc;
        }
    }
}
