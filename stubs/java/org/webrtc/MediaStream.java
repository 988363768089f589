// Stand-in for WebRTC (org.webrtc): a remote media stream and its video tracks.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class MediaStream {
    /**
     * Only video tracks are kept, while WebRTC's MediaStream also lists audio tracks.
     */
    public final List<VideoTrack> videoTracks = new ArrayList<>();

    MediaStream() {
    }
}
