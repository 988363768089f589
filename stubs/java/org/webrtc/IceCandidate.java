// Stand-in for WebRTC (org.webrtc): an ICE candidate.
package org.webrtc;

/**
 * No sdpMid, sdpMLineIndex or sdp here, unlike WebRTC's IceCandidate.
 */
public class IceCandidate {

    IceCandidate() {
    }
}
