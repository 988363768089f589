// Stand-in for WebRTC (org.webrtc): a media section of a connection.
package org.webrtc;

public class RtpTransceiver {
    private final MediaStreamTrack.MediaType mediaType;

    RtpTransceiver(MediaStreamTrack.MediaType mediaType) {
        this.mediaType = mediaType;
    }

    MediaStreamTrack.MediaType getMediaType() {
        return mediaType;
    }

    public enum RtpTransceiverDirection {
        SEND_RECV,
        SEND_ONLY,
        RECV_ONLY,
        INACTIVE
    }

    public static final class RtpTransceiverInit {

        /**
         * The direction is dropped, unlike WebRTC, which applies it to the transceiver.
         */
        public RtpTransceiverInit(RtpTransceiverDirection direction) {
        }
    }
}
