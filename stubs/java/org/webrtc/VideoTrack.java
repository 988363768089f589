// Stand-in for WebRTC (org.webrtc): a remote video track; it carries no frames.
package org.webrtc;

public class VideoTrack extends MediaStreamTrack {

    VideoTrack() {
    }

    public void addSink(VideoSink sink) {
        // No frames arrive, so there is nothing to hand to the sink.
    }
}
