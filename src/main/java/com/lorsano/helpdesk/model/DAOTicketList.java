/*
 * Holds a parsed ticket list; each ticket has a string ticket_id, title, status and created_at,
 * which TicketListsAdapter shows and filters on.
 */
package com.lorsano.helpdesk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DAOTicketList {

    @SerializedName("ticket_details")
    @Expose
    private List<Ticket_detail> ticket_details;

    public List<Ticket_detail> getTicket_details() {
        return ticket_details;
    }

    public class Ticket_detail {

        @SerializedName("ticket_id")
        @Expose
        private String ticket_id;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("created_at")
        @Expose
        private String created_at;

        public String getTicket_id() {
            return ticket_id;
        }

        public String getTitle() {
            return title;
        }

        public String getStatus() {
            return status;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
