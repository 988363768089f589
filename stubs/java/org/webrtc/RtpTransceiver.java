// Stand-in for WebRTC (org.webrtc): a media section of a connection, with its direction.
package org.webrtc;

public class RtpTransceiver {
    private final MediaStreamTrack.MediaType mediaType;
    private final RtpTransceiverDirection direction;
    private final String mid;

    RtpTransceiver(MediaStreamTrack.MediaType mediaType, RtpTransceiverDirection direction, String mid) {
        this.mediaType = mediaType;
        this.direction = direction;
        this.mid = mid;
    }

    MediaStreamTrack.MediaType getMediaType() {
        return mediaType;
    }

    RtpTransceiverDirection getDirection() {
        return direction;
    }

    String getMid() {
        return mid;
    }

    public enum RtpTransceiverDirection {
        SEND_RECV,
        SEND_ONLY,
        RECV_ONLY,
        INACTIVE
    }

    public static final class RtpTransceiverInit {
        private final RtpTransceiverDirection direction;

        public RtpTransceiverInit(RtpTransceiverDirection direction) {
            this.direction = direction;
        }

        RtpTransceiverDirection getDirection() {
            return direction;
        }
    }
}
