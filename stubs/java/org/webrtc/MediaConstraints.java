// Stand-in for WebRTC (org.webrtc): offer/answer constraints (none are used).
package org.webrtc;

/**
 * No mandatory or optional lists here, unlike WebRTC's MediaConstraints.
 */
public class MediaConstraints {
}
