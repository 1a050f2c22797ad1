/*
 * Only two modes exist, so a when over them needs no else branch.
 */
package app.broadcast

/**
 * How a live is captured: published to the platform's ingest while recording as set (STREAM), or recorded on
 * the device only (LOCAL).
 */
enum class StreamMode {
    STREAM,
    LOCAL,
}
