// Stand-in for the img.ly editor SDK's saver chunk state (not served by any registry).
package app.state.saver;

/**
 * What one chunk of export work reports: the source was not ready yet, more chunks follow, or the
 * export is complete.
 */
public enum ChunkState {
  INIT_PHASE,
  PROCESSING,
  DONE
}
