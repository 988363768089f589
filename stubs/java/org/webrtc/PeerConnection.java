// Stand-in for WebRTC (org.webrtc): peer connection that sends no media but runs the offer/answer exchange and reports its state.
package org.webrtc;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PeerConnection {
    private final Handler handler = new Handler(Looper.getMainLooper());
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
        RtpTransceiver transceiver = new RtpTransceiver(mediaType);
        transceivers.add(transceiver);
        return transceiver;
    }

    /**
     * The constraints are ignored, and the offer holds only a header and bare m= lines, without
     * the codecs, ICE credentials or fingerprint that a WebRTC offer carries.
     */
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

    /**
     * Any description is accepted and always reported as a local offer; gathering finishes at once
     * without a single onIceCandidate call, whereas WebRTC gathers real candidates.
     */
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
            // No ICE or DTLS runs: the connection is reported connected straight away, while
            // WebRTC connects only once a candidate pair succeeds, and onAddTrack is never called.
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

    // Closes the connection; there is no native object to free.
    public void dispose() {
        closed = true;
        handler.removeCallbacksAndMessages(null);
    }

    // The offer's header and one media section per transceiver, in the order they were added.
    private String buildOffer() {
        StringBuilder sdp = new StringBuilder("v=0\r\no=- 0 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
        for (RtpTransceiver transceiver : transceivers) {
            boolean video = transceiver.getMediaType() == MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO;
            sdp.append(video ? "m=video 9 UDP/TLS/RTP/SAVPF 96\r\n" : "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\n");
        }
        return sdp.toString();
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
