package barcode.hints;

/** Enumeration of hint keys for encoding. */
public enum EncodeHintKey {
	/**
	 * Each constant keys a value in the hints map passed to MatrixEncoder.encode.
	 */
	ERROR_CORRECTION,

	CHARACTER_SET,

	DATA_MATRIX_SHAPE,

	MIN_SIZE,

	MAX_SIZE,

	MARGIN,

	PDF417_COMPACT,

	PDF417_COMPACTION,

	PDF417_DIMENSIONS,

	AZTEC_LAYERS,

	QR_VERSION,

	GS1_FORMAT,
}
