// Stand-in for the RTMP library's CameraOpenException (a camera that cannot be opened or switched); the library is
// not served by any registry.
package com.pedro.encoder.input.video;

/**
 * Thrown when the camera cannot be opened or switched.
 */
public class CameraOpenException extends RuntimeException {
    public CameraOpenException(String message) {
        super(message);
    }
}
