package com.lorsano.helpdesk.model;

/**
 * One status name offered in the change-status list.
 */
public class TicketStatus {
    private String ticketStatus;

    public TicketStatus(String ticketStatus) {
        this.ticketStatus = ticketStatus;
    }

    public String getTicketStatus() {
        return ticketStatus;
    }
}
