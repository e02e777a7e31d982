/*
 * Gson data model for a ticket-details reply: an outer object with a success flag, a message and a
 * list of tickets, where each ticket carries its own list of attached documents. Gson fills the
 * fields by the JSON keys given in @SerializedName, so the Java field names need not match the
 * wire names. The getters and setters only pass values through. Every field is marked @Expose, so
 * a Gson built to skip unexposed fields still maps them all. Almost every value, ids and flags
 * included, arrives as a String and is stored without parsing.
 */
package com.lorsano.helpdesk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DAOTicketView {

    /**
     * Boxed Boolean, so it is null rather than false when the reply has no status key; unboxing it
     * into a boolean without a null check throws.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Stays null when the reply omits ticket_details, so callers check for null as well as for an
     * empty list.
     */
    @SerializedName("ticket_details")
    @Expose
    private List<Ticket_detail> ticket_details = null;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Ticket_detail> getTicket_details() {
        return ticket_details;
    }

    public void setTicket_details(List<Ticket_detail> ticket_details) {
        this.ticket_details = ticket_details;
    }

    /**
     * One ticket inside ticket_details. Because this is a non-static inner class, creating one
     * from Java code needs an enclosing DAOTicketView instance, as in outer.new Ticket_detail().
     */
    public class Ticket_detail {

        @SerializedName("ticket_id")
        @Expose
        private String ticket_id;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("priority")
        @Expose
        private String priority;
        @SerializedName("site_id")
        @Expose
        private String site_id;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("assign_to")
        @Expose
        private String assign_to;
        /**
         * Unlike the outer Boolean status, this per-ticket status is a String; status_id holds a
         * separate value, also as text.
         */
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("department")
        @Expose
        private String department;
        @SerializedName("created_by")
        @Expose
        private String created_by;
        /**
         * Kept as the unparsed string from the reply, so any sorting or formatting by time is up
         * to the caller.
         */
        @SerializedName("created_at")
        @Expose
        private String created_at;
        @SerializedName("status_id")
        @Expose
        private String status_id;
        /**
         * Attachments of this ticket as Document entries; null when the key is absent from the
         * ticket object.
         */
        @SerializedName("document")
        @Expose
        private List<Document> document = null;
        /**
         * Flag kept as raw text, so callers compare it as a string rather than reading a boolean;
         * rate_name and rate_comment are stored alongside it the same way.
         */
        @SerializedName("is_rate")
        @Expose
        private String is_rate;
        @SerializedName("rate_name")
        @Expose
        private String rate_name;
        @SerializedName("rate_comment")
        @Expose
        private String rate_comment;
        /**
         * Another flag held as a String; it is not parsed, so any value the server sends is stored
         * as is.
         */
        @SerializedName("is_escalated")
        @Expose
        private String is_escalated;

        public String getIs_escalated() {
            return is_escalated;
        }

        public void setIs_escalated(String is_escalated) {
            this.is_escalated = is_escalated;
        }

        public String getIs_rate() {
            return is_rate;
        }

        public void setIs_rate(String is_rate) {
            this.is_rate = is_rate;
        }

        public String getRate_name() {
            return rate_name;
        }

        public void setRate_name(String rate_name) {
            this.rate_name = rate_name;
        }

        public String getRate_comment() {
            return rate_comment;
        }

        public void setRate_comment(String rate_comment) {
            this.rate_comment = rate_comment;
        }

        public String getStatus_id() {
            return status_id;
        }

        public void setStatus_id(String status_id) {
            this.status_id = status_id;
        }

        public String getTicket_id() {
            return ticket_id;
        }

        public void setTicket_id(String ticket_id) {
            this.ticket_id = ticket_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPriority() {
            return priority;
        }

        public void setPriority(String priority) {
            this.priority = priority;
        }

        public String getSite_id() {
            return site_id;
        }

        public void setSite_id(String site_id) {
            this.site_id = site_id;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getAssign_to() {
            return assign_to;
        }

        public void setAssign_to(String assign_to) {
            this.assign_to = assign_to;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getDepartment() {
            return department;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        public String getCreated_by() {
            return created_by;
        }

        public void setCreated_by(String created_by) {
            this.created_by = created_by;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public List<Document> getDocument() {
            return document;
        }

        public void setDocument(List<Document> document) {
            this.document = document;
        }

    }

    /**
     * One attachment row, nested in Ticket_detail.document. Its ticket_id repeats the owning
     * ticket's id as text, and path and media_path are kept as two separate strings exactly as
     * received.
     */
    public class Document {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("ticket_id")
        @Expose
        private String ticket_id;
        @SerializedName("path")
        @Expose
        private String path;
        @SerializedName("media_path")
        @Expose
        private String media_path;
        /**
         * Both timestamps stay as unparsed strings, like the ticket's created_at.
         */
        @SerializedName("created_at")
        @Expose
        private String created_at;
        @SerializedName("updated_at")
        @Expose
        private String updated_at;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTicket_id() {
            return ticket_id;
        }

        public void setTicket_id(String ticket_id) {
            this.ticket_id = ticket_id;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getMedia_path() {
            return media_path;
        }

        public void setMedia_path(String media_path) {
            this.media_path = media_path;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

    }
}
