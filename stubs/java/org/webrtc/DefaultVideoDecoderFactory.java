// Stand-in for WebRTC (org.webrtc): video decoder factory (nothing is decoded).
package org.webrtc;

public class DefaultVideoDecoderFactory {

    /**
     * The EGL context is ignored; WebRTC's factory uses it for hardware decoding.
     */
    public DefaultVideoDecoderFactory(EglBase.Context eglContext) {
    }
}
