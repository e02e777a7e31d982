/*
 * Empty class with no fields or methods, holding no response data.
 */
package com.lorsano.helpdesk.model;

public class NotifyResponse
{
}
