// Stand-in for WebRTC (org.webrtc): renderer callback types.
package org.webrtc;

public class RendererCommon {

    private RendererCommon() {
    }

    /**
     * Empty here, while WebRTC's RendererEvents has onFirstFrameRendered and
     * onFrameResolutionChanged.
     */
    public interface RendererEvents {
    }
}
