/*
 * Holds shared lookup values from one response: priority names as plain strings, and ticket
 * statuses that each carry an id, a name and a color_code string.
 */
package com.lorsano.helpdesk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DAOCommonApi {

    @SerializedName("priority")
    @Expose
    private List<String> priority;
    @SerializedName("ticket_status")
    @Expose
    private List<Ticket_status> ticket_status;

    public List<String> getPriority() {
        return priority;
    }

    public List<Ticket_status> getTicket_status() {
        return ticket_status;
    }

    public class Ticket_status {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("name")
        @Expose
        private String name;
        /**
         * Kept as the server's string; nothing here parses or checks it.
         */
        @SerializedName("color_code")
        @Expose
        private String color_code;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getColor_code() {
            return color_code;
        }
    }
}
