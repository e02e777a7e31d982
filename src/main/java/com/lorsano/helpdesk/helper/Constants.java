package com.lorsano.helpdesk.helper;

public class Constants {
    /**
     * Unread notifications counted by the dashboard for its badge; cleared on logout.
     */
    public static int NOTIFICATION_COUNT = 0;
}
