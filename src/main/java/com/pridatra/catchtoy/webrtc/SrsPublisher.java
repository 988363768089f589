/*
 * Sets up a WebRTC peer connection that only receives video, posts its offer as JSON to a server
 * and shows the answered stream on a surface renderer. The constructor starts everything:
 * initPeerConnection builds the factory and the connection, adds the transceivers and calls
 * createOffer. The shared SdpObserver then applies the offer locally and hands it to sendOffer,
 * which posts it through postJson. The server's answer, possibly reordered by reorderSdp, becomes
 * the remote description, and once a stream arrives its video is drawn and the StateListener hears
 * onConnected. Failed SDP steps, a failed post or an answer without SDP end in onFailure, and
 * release cancels the pending post and disposes the connection and factory.
 */
package com.pridatra.catchtoy.webrtc;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.pridatra.catchtoy.api.RequestQueueHolder;
import com.pridatra.catchtoy.callback.ResultListener;
import com.pridatra.catchtoy.util.LogUtil;

import java.util.ArrayList;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.webrtc.DataChannel;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpTransceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;

public class SrsPublisher {

    private final static String TAG = "c";
    private final EglBase eglBase;
    private final SurfaceViewRenderer renderer;
    private final String serverUrl;
    private final String streamUrl;
    private final StateListener listener;
    private PeerConnectionFactory peerConnectionFactory;
    private PeerConnection peerConnection;
    /**
     * One observer serves createOffer, setLocalDescription and setRemoteDescription, so its
     * callbacks must tell those cases apart; it must exist before initPeerConnection calls
     * createOffer.
     */
    private SdpObserver sdpObserver;

    public SrsPublisher(EglBase eglBase, SurfaceViewRenderer renderer, String serverUrl, String streamUrl,
                        StateListener listener) {
        this.eglBase = eglBase;
        this.renderer = renderer;
        this.streamUrl = streamUrl;
        this.serverUrl = serverUrl;
        this.listener = listener;

        // Negotiation starts during construction: the offer is created and, when ready, posted to
        // serverUrl, so listener callbacks can arrive without any further call.
        initPeerConnection();
    }

    /**
     * onFailure covers a failed SDP step, a failed post or an answer without SDP; onConnected
     * follows each remote stream whose first video track is attached to the renderer.
     */
    public interface StateListener {

        void onFailure();

        void onConnected();

    }

    /**
     * sdp is the same local offer text that is in body, passed on so that reorderSdp can line the
     * answer up against it.
     */
    private void sendOffer(SRSRequestBody body, final String sdp) {

        postJson(serverUrl, new Gson().toJson(body), new ResultListener() {
            @Override
            public void onResult(int code, String message, String json) {
                // Only the sdp field is checked, so a reply whose sdp is missing or empty counts
                // as failure even though the HTTP call itself succeeded.
                SRSResponse response = new Gson().fromJson(json, SRSResponse.class);
                if (null == response || TextUtils.isEmpty(response.sdp)) {
                    listener.onFailure();
                    return;
                }
                SessionDescription remoteSdp = new SessionDescription(SessionDescription.Type.ANSWER,
                        reorderSdp(sdp, response.sdp));
                // This reuses the shared observer, whose onCreateSuccess ignores this step and
                // whose onSetFailure reports a rejected answer.
                peerConnection.setRemoteDescription(sdpObserver, remoteSdp);
            }

            @Override
            public void onError(int code, String errorMsg) {
                listener.onFailure();
            }
        });
    }

    // Moves the answer's last media section to the front when the video section's
    // position differs from the local offer.
    private String reorderSdp(String localSdp, String remoteSdp) {

        if (TextUtils.isEmpty(localSdp)) {
            return remoteSdp;
        }
        LogUtil.log(TAG, "local: " + localSdp + "\nremote" + remoteSdp);

        // localMedia and remoteMedia hold everything from the first media section up to, but not
        // including, the last one, and the test below compares the character offsets of m=video
        // inside those spans.
        int localStart = localSdp.indexOf("m=");
        int localEnd = localSdp.lastIndexOf("m=");
        String localMedia = localSdp.substring(localStart, localEnd);

        int remoteStart = remoteSdp.indexOf("m=");
        int remoteEnd = remoteSdp.lastIndexOf("m=");
        String remoteMedia = remoteSdp.substring(remoteStart, remoteEnd);

        // Example: a local offer ordered video then audio gives offset 0, while an answer ordered
        // audio then video has no m=video before its last section and gives -1, so the answer is
        // rebuilt; if neither span contains m=video, both are -1 and the answer is kept.
        if (localMedia.indexOf("m=video") == remoteMedia.indexOf("m=video")) {
            return remoteSdp;
        }
        String start = remoteSdp.substring(0, remoteSdp.indexOf("m="));
        String lastM = remoteSdp.substring(remoteSdp.lastIndexOf("m="));
        String firstM = remoteSdp.substring(remoteSdp.indexOf("m="), remoteSdp.lastIndexOf("m="));
        LogUtil.log(TAG, "reOrderSdp " + start + lastM + firstM);
        // With two media sections this swaps them: the session part first, then the answer's last
        // section, then all the earlier sections in their own order.
        return start + lastM + firstM;
    }

    private void postJson(String url, String json, final ResultListener listener) {

        // Any response counts as success with code 0; any Volley error becomes 500.
        // The body is the JSON text itself, sent by getBody below.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null,
                response -> {
                    LogUtil.log(TAG, "response -> " + response.toString());
                    // Here listener is the ResultListener parameter, not the StateListener field
                    // of the class.
                    listener.onResult(0, "ok", response.toString());
                },
                error -> {
                    listener.onError(500, error.getMessage());
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }

            @Override
            public byte[] getBody() {
                return json.getBytes(StandardCharsets.UTF_8);
            }
        };
        // A 5000 ms timeout with zero retries and no backoff, so a slow server leads to one
        // onError rather than the offer being sent again.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0));
        // Tagging each request with this publisher lets release cancel the requests it posted
        // through cancelAll.
        request.setTag(this);
        RequestQueueHolder.getRequestQueue().add(request);
    }

    /**
     * The order matters: createOffer at the end needs the observer built first, and the factory
     * has to be initialized before the builder creates it.
     */
    private void initPeerConnection() {
        initSdpObserver();

        PeerConnectionFactory.initialize(
                PeerConnectionFactory.InitializationOptions.builder(renderer.getContext()).createInitializationOptions());

        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();

        // The two flags turn on the Intel VP8 encoder and H.264 high profile in the default
        // factory, and both factories use the caller's EGL context, the one the renderer draws
        // with.
        DefaultVideoEncoderFactory encoderFactory =
                new DefaultVideoEncoderFactory(eglBase.getEglBaseContext(), true, true);
        DefaultVideoDecoderFactory decoderFactory = new DefaultVideoDecoderFactory(eglBase.getEglBaseContext());

        PeerConnectionFactory.Builder builder = PeerConnectionFactory.builder()
                .setOptions(options)
                .setVideoEncoderFactory(encoderFactory)
                .setVideoDecoderFactory(decoderFactory);
        peerConnectionFactory = builder.createPeerConnectionFactory();

        // The ICE server list stays empty, so no STUN or TURN server is configured and only
        // candidates the device gathers itself are used.
        List<PeerConnection.IceServer> iceServers = new ArrayList<>();
        PeerConnection.RTCConfiguration configuration = new PeerConnection.RTCConfiguration(iceServers);
        // Unified Plan is what permits the addTransceiver calls below.
        configuration.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;
        peerConnection = peerConnectionFactory.createPeerConnection(configuration, new PeerConnection.Observer() {
            @Override
            public void onSignalingChange(PeerConnection.SignalingState signal) {

            }

            @Override
            public void onIceConnectionChange(PeerConnection.IceConnectionState iceState) {

            }

            @Override
            public void onIceConnectionReceivingChange(boolean receiving) {

            }

            @Override
            public void onIceGatheringChange(PeerConnection.IceGatheringState iceState) {

            }

            @Override
            public void onIceCandidate(IceCandidate iceCandidate) {

            }

            @Override
            public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {

            }

            @Override
            public void onAddStream(MediaStream mediaStream) {
                // Only the first video track of the stream is sent to the renderer, since audio is
                // never requested.
                mediaStream.videoTracks.get(0).addSink(renderer);
                listener.onConnected();
            }

            @Override
            public void onRemoveStream(MediaStream mediaStream) {

            }

            @Override
            public void onDataChannel(DataChannel dataChannel) {

            }

            @Override
            public void onRenegotiationNeeded() {

            }

            @Override
            public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {

            }
        });
        // Video is receive-only and audio is inactive, so the offer asks the server for video
        // alone, and the order of these two calls fixes the media-section order that reorderSdp
        // compares against.
        peerConnection.addTransceiver(MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO,
                new RtpTransceiver.RtpTransceiverInit(RtpTransceiver.RtpTransceiverDirection.RECV_ONLY));
        peerConnection.addTransceiver(MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO,
                new RtpTransceiver.RtpTransceiverInit(RtpTransceiver.RtpTransceiverDirection.INACTIVE));
        peerConnection.createOffer(sdpObserver, new MediaConstraints());
    }

    private void initSdpObserver() {
        sdpObserver = new SdpObserver() {
            @Override
            public void onCreateSuccess(SessionDescription sessionDescription) {
                // Answers come from sendOffer rather than from a create call, so only an offer
                // leads anywhere; it is applied locally and posted in the same step, without
                // waiting for onSetSuccess.
                if (sessionDescription.type == SessionDescription.Type.OFFER) {
                    peerConnection.setLocalDescription(sdpObserver, sessionDescription);
                    SRSRequestBody body = new SRSRequestBody();
                    body.sdp = sessionDescription.description;
                    body.streamurl = streamUrl;
                    sendOffer(body, sessionDescription.description);
                }
            }

            @Override
            public void onSetSuccess() {

            }

            @Override
            public void onCreateFailure(String error) {
                listener.onFailure();
            }

            @Override
            public void onSetFailure(String error) {
                listener.onFailure();
            }
        };
    }

    /**
     * Cancels an offer still waiting for its answer, then frees the connection and its factory. The
     * renderer and the EGL context stay with the caller, which made them, may start the next stream
     * on them, and releases them last.
     */
    public void release() {
        RequestQueueHolder.getRequestQueue().cancelAll(this);
        peerConnection.dispose();
        peerConnectionFactory.dispose();
    }
}
