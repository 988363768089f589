// Stand-in for WebRTC (org.webrtc): a consumer of video frames.
package org.webrtc;

/**
 * Empty here; WebRTC's VideoSink receives each frame through onFrame.
 */
public interface VideoSink {
}
