// Stand-in for WebRTC (org.webrtc): a media track.
package org.webrtc;

/**
 * No id, kind or enabling methods here, unlike WebRTC's MediaStreamTrack.
 */
public class MediaStreamTrack {

    MediaStreamTrack() {
    }

    public enum MediaType {
        MEDIA_TYPE_AUDIO,
        MEDIA_TYPE_VIDEO
    }
}
