// Stand-in for WebRTC (org.webrtc): peer connection that sends no media but runs the offer/answer exchange and reports its state.
package org.webrtc;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class PeerConnection {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private final RTCConfiguration config;
    private final Observer observer;
    private final List<RtpTransceiver> transceivers = new ArrayList<>();
    private SessionDescription localDescription;
    private boolean closed;

    PeerConnection(RTCConfiguration config, Observer observer) {
        this.config = config;
        this.observer = observer;
    }

    public RtpTransceiver addTransceiver(MediaStreamTrack.MediaType mediaType, RtpTransceiver.RtpTransceiverInit init) {
        if (config.sdpSemantics != SdpSemantics.UNIFIED_PLAN) {
            throw new IllegalStateException("AddTransceiver is only available with Unified Plan SdpSemantics");
        }
        RtpTransceiver transceiver = new RtpTransceiver(mediaType, init.getDirection(), String.valueOf(transceivers.size()));
        transceivers.add(transceiver);
        return transceiver;
    }

    public void createOffer(final SdpObserver sdpObserver, MediaConstraints constraints) {
        final String offer = buildOffer();
        handler.post(() -> {
            if (closed) {
                sdpObserver.onCreateFailure("The peer connection is closed.");
            } else {
                sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, offer));
            }
        });
    }

    public void setLocalDescription(final SdpObserver sdpObserver, final SessionDescription sdp) {
        handler.post(() -> {
            localDescription = sdp;
            sdpObserver.onSetSuccess();
            observer.onSignalingChange(SignalingState.HAVE_LOCAL_OFFER);
            observer.onIceGatheringChange(IceGatheringState.GATHERING);
            observer.onIceGatheringChange(IceGatheringState.COMPLETE);
        });
    }

    // An answer is accepted after a local offer when it is SDP text with a media section; a video
    // section in it brings the remote stream, with one video track.
    public void setRemoteDescription(final SdpObserver sdpObserver, final SessionDescription sdp) {
        handler.post(() -> {
            String text = sdp.description;
            if (closed || localDescription == null || text == null || !text.startsWith("v=0") || !text.contains("m=")) {
                sdpObserver.onSetFailure("Failed to set remote " + sdp.type.name().toLowerCase(Locale.US) + " sdp");
                return;
            }
            sdpObserver.onSetSuccess();
            observer.onSignalingChange(SignalingState.STABLE);
            observer.onIceConnectionChange(IceConnectionState.CHECKING);
            observer.onIceConnectionReceivingChange(true);
            observer.onIceConnectionChange(IceConnectionState.CONNECTED);
            if (text.contains("m=video")) {
                MediaStream stream = new MediaStream();
                stream.videoTracks.add(new VideoTrack());
                observer.onAddStream(stream);
            }
        });
    }

    public void close() {
        closed = true;
        handler.removeCallbacksAndMessages(null);
    }

    private String buildOffer() {
        StringBuilder sdp = new StringBuilder();
        sdp.append("v=0\r\n")
                .append("o=- ").append(Math.abs(random.nextLong() >> 1)).append(" 2 IN IP4 127.0.0.1\r\n")
                .append("s=-\r\n")
                .append("t=0 0\r\n")
                .append("a=group:BUNDLE");
        for (RtpTransceiver transceiver : transceivers) {
            sdp.append(' ').append(transceiver.getMid());
        }
        sdp.append("\r\na=msid-semantic: WMS\r\n");
        String ufrag = randomText(4);
        String pwd = randomText(24);
        StringBuilder fingerprint = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            fingerprint.append(i == 0 ? "" : ":").append(String.format(Locale.US, "%02X", random.nextInt(256)));
        }
        for (RtpTransceiver transceiver : transceivers) {
            boolean video = transceiver.getMediaType() == MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO;
            sdp.append(video ? "m=video 9 UDP/TLS/RTP/SAVPF 96 102\r\n" : "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\n")
                    .append("c=IN IP4 0.0.0.0\r\n")
                    .append("a=rtcp:9 IN IP4 0.0.0.0\r\n")
                    .append("a=ice-ufrag:").append(ufrag).append("\r\n")
                    .append("a=ice-pwd:").append(pwd).append("\r\n")
                    .append("a=ice-options:trickle\r\n")
                    .append("a=fingerprint:sha-256 ").append(fingerprint).append("\r\n")
                    .append("a=setup:actpass\r\n")
                    .append("a=mid:").append(transceiver.getMid()).append("\r\n")
                    .append("a=").append(directionAttribute(transceiver.getDirection())).append("\r\n")
                    .append("a=rtcp-mux\r\n");
            if (video) {
                sdp.append("a=rtcp-rsize\r\n")
                        .append("a=rtpmap:96 VP8/90000\r\n")
                        .append("a=rtpmap:102 H264/90000\r\n")
                        .append("a=fmtp:102 level-asymmetry-allowed=1;packetization-mode=1;profile-level-id=42e01f\r\n");
            } else {
                sdp.append("a=rtpmap:111 opus/48000/2\r\n");
            }
        }
        return sdp.toString();
    }

    private static String directionAttribute(RtpTransceiver.RtpTransceiverDirection direction) {
        switch (direction) {
            case SEND_ONLY:
                return "sendonly";
            case RECV_ONLY:
                return "recvonly";
            case INACTIVE:
                return "inactive";
            default:
                return "sendrecv";
        }
    }

    private String randomText(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < length; i++) {
            text.append(chars.charAt(random.nextInt(chars.length())));
        }
        return text.toString();
    }

    public enum SdpSemantics {
        PLAN_B,
        UNIFIED_PLAN
    }

    public enum SignalingState {
        STABLE,
        HAVE_LOCAL_OFFER,
        HAVE_LOCAL_PRANSWER,
        HAVE_REMOTE_OFFER,
        HAVE_REMOTE_PRANSWER,
        CLOSED
    }

    public enum IceConnectionState {
        NEW,
        CHECKING,
        CONNECTED,
        COMPLETED,
        FAILED,
        DISCONNECTED,
        CLOSED
    }

    public enum IceGatheringState {
        NEW,
        GATHERING,
        COMPLETE
    }

    public static class IceServer {

        private IceServer() {
        }
    }

    public static class RTCConfiguration {
        public SdpSemantics sdpSemantics = SdpSemantics.PLAN_B;

        public RTCConfiguration(List<IceServer> iceServers) {
        }
    }

    public interface Observer {

        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams);
    }
}
