// Stand-in for WebRTC (org.webrtc): video encoder factory (nothing is encoded).
package org.webrtc;

public class DefaultVideoEncoderFactory {

    /**
     * All arguments are ignored and no encoder is offered, unlike WebRTC's factory.
     */
    public DefaultVideoEncoderFactory(EglBase.Context eglContext, boolean enableIntelVp8Encoder,
                                      boolean enableH264HighProfile) {
    }
}
