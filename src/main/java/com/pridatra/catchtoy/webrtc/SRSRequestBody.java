/*
 * JSON body that posts a local SDP offer together with its stream URL.
 */
package com.pridatra.catchtoy.webrtc;

public class SRSRequestBody {

    public String sdp;
    public String streamurl;
}
