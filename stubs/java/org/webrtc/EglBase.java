// Stand-in for WebRTC (org.webrtc): EGL context holder; nothing is rendered, so it holds no GL state.
package org.webrtc;

public class EglBase {
    private final Context context = new Context() {
    };

    private EglBase() {
    }

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    public void release() {
        // No GL resources to free.
    }

    public interface Context {
    }
}
