/*
 * Three roles, USER, MAINTAINER and TELEMETRY, with ordinals 0 to 2.
 */
package app.access;

public enum UserRole {
    USER,
    MAINTAINER,
    TELEMETRY,
    ;
}
