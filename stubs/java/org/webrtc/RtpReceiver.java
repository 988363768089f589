// Stand-in for WebRTC (org.webrtc): the receiving side of a transceiver.
package org.webrtc;

/**
 * No track or id here, unlike WebRTC's RtpReceiver.
 */
public class RtpReceiver {

    RtpReceiver() {
    }
}
