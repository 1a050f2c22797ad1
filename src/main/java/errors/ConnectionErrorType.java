/*
 * Kinds of connection failure, from bad HTTP responses to unsupported protocols.
 */
package errors;

public enum ConnectionErrorType {
    INVALID_HTTP_RESPONSE,
    SOCKET_ERROR,
    SOCKET_TIMEOUT,
    CONNECTION_ERROR,
    MALFORMED_URI,
    UNSUPPORTED_PROTOCOL;

    ConnectionErrorType() {
    }
}
