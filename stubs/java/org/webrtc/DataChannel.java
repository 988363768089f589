// Stand-in for WebRTC (org.webrtc): a data channel.
package org.webrtc;

/**
 * No methods here, unlike WebRTC's DataChannel, which sends and receives messages.
 */
public class DataChannel {

    DataChannel() {
    }
}
