// Stand-in for the RTMP library's ConnectChecker (connection callbacks); the library is not served by any registry.
// The app's RtpService gives its implementation (studio.md §2, "connectChecker").
package checker;

/**
 * Callbacks a publisher reports its connection state to. They run on the publisher's own threads.
 */
public interface StreamConfig {

    /** The server accepted the publish; media is being sent. */
    void onConnectionSuccess();

    /**
     * The connection failed or dropped. The reason starts with what failed ("Error configure stream, ...",
     * "Error send packet, ...", "Endpoint malformed, ...", "No response from server", "Handshake failed").
     */
    void notifyError(String reason);

    /** Bits sent in the last second. */
    void onNewBitrate(long bitrate);

    /** The publisher was stopped on purpose. */
    void onDisconnect();

    /** The server refused the user or password. */
    void onAuthError();

    /** The server accepted the user and password. */
    void onAuthSuccess();
}
