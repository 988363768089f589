/*
 * Server reply to a posted offer: session id, answer SDP, server and code.
 */
package com.pridatra.catchtoy.webrtc;

public class SRSResponse {

    public String sessionid;
    public String sdp;
    public String server;
    public int code;
}
