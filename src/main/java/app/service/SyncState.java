/*
 * States of a time sync run; DispatchTask switches between IDLE and SYNCING.
 */
package app.service;

public enum SyncState {
    IDLE,
    SYNCING,
    STOPPED
}
