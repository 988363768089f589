/*
 * Holds a push message's title, body, extra and data strings.
 */
package com.pridatra.catchtoy.messaging;

public class MessageData {

    public String title;
    public String body;
    public String extra;
    public String data;
    public String placeholder = " ";
}
