package barcode.hints;

import com.google.zxing.common.BitMatrix;

import java.util.Map;

/**
 * Encodes the given contents into a {@link BitMatrix}.
 */
public interface MatrixEncoder {
	/**
	 * Encode the given input into a matrix
	 */
	BitMatrix encode(String contents, int width, int height, int margin,
			Map< EncodeHintKey, ? > hints);
}
