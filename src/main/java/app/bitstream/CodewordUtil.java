/*
 * Static helpers over zxing bit types, with no shared state. One packs a bit string into
 * fixed-size words and appends Reed-Solomon check words over the Aztec Galois field that matches
 * the word size. One packs bits into words and stuffs an extra bit whenever a word's upper bits
 * are all equal. The last draws square rings and corner marks into a BitMatrix. Each BitArray
 * method builds and returns a new array; the drawing method writes only into the matrix it is
 * given.
 */
package app.bitstream;

import com.google.zxing.common.BitArray;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonEncoder;

public abstract class CodewordUtil {
    public static final int[] EMPTY = {};

    // Splits the bits into words and fills the rest of totalBits with check words
    public static BitArray decodeBits(BitArray bitArray, int totalBits, int wordSize) {
        GenericGF galoisField;
        // Leftover bits after the last full word are dropped: 20 bits with wordSize 6 give 3 data
        // words, and the last 2 bits are ignored.
        int dataWords = bitArray.getSize() / wordSize;
        // Only word sizes 4, 6, 8, 10 and 12 have a field; any other size throws before anything
        // is encoded.
        if (wordSize != 4) {
            if (wordSize != 6) {
                if (wordSize != 8) {
                    if (wordSize != 10) {
                        if (wordSize == 12) {
                            galoisField = GenericGF.AZTEC_DATA_12;
                        } else {
                            throw new IllegalArgumentException("Unsupported word size ".concat(String.valueOf(wordSize)));
                        }
                    } else {
                        galoisField = GenericGF.AZTEC_DATA_10;
                    }
                } else {
                    galoisField = GenericGF.AZTEC_DATA_8;
                }
            } else {
                galoisField = GenericGF.AZTEC_DATA_6;
            }
        } else {
            galoisField = GenericGF.AZTEC_PARAM;
        }
        ReedSolomonEncoder reedSolomonEncoder = new ReedSolomonEncoder(galoisField);
        int totalWords = totalBits / wordSize;
        int[] words = new int[totalWords];
        int wordCount = bitArray.getSize() / wordSize;
        for (int w = 0; w < wordCount; w++) {
            int word = 0;
            for (int j = 0; j < wordSize; j++) {
                // Bits are packed most significant first, so input bits 1,0,1,1 with wordSize 4
                // give 0b1011 = 11.
                word |= bitArray.get((w * wordSize) + j) ? 1 << ((wordSize - j) - 1) : 0;
            }
            words[w] = word;
        }
        // The encoder fills every slot after the data words with check words, so totalWords -
        // dataWords of them are written into the tail of the array.
        reedSolomonEncoder.encode(words, totalWords - dataWords);
        BitArray result = new BitArray();
        // Zero bits at the front make the result exactly totalBits long: totalBits 100 with
        // wordSize 6 gives 4 zero bits followed by 16 words of 6 bits (96 bits).
        result.appendBits(0, totalBits % wordSize);
        for (int w = 0; w < totalWords; w++) {
            result.appendBits(words[w], wordSize);
        }
        return result;
    }

    // Splits the bits into words, adding a stuffed bit where a word would be all zeros or all ones
    public static BitArray encodeBits(int wordSize, BitArray bitArray) {
        BitArray result = new BitArray();
        int size = bitArray.getSize();
        // The mask covers every bit except the lowest; for wordSize 6 it is 0b111110 = 62.
        int mask = (1 << wordSize) - 2;
        for (int i = 0; i < size; i += wordSize) {
            int word = 0;
            for (int j = 0; j < wordSize; j++) {
                int index = i + j;
                // Positions past the end of the input read as 1, so a short final word is padded
                // with ones.
                if (index >= size || bitArray.get(index)) {
                    word |= 1 << ((wordSize - 1) - j);
                }
            }
            int masked = word & mask;
            // If the upper bits are all ones, they are emitted with a 0 low bit, so 0b111111
            // becomes 0b111110. The input bit that was displaced is then read again as the first
            // bit of the next word.
            if (masked == mask) {
                result.appendBits(masked, wordSize);
            } else if (masked == 0) {
                result.appendBits(word | 1, wordSize);
            } else {
                result.appendBits(word, wordSize);
                continue;
            }
            // The last bit was stuffed, so the next word starts one bit earlier
            i--;
        }
        return result;
    }

    public static void drawAlignmentPattern(BitMatrix bitMatrix, int center, int size) {
        // Draws square outlines of radius 0, 2, 4 and so on, below size, around (center, center).
        // Each outline sets all four sides; radius 0 sets only the center.
        for (int step = 0; step < size; step += 2) {
            int pos = center - step;
            int far = center + step;
            while (pos <= far) {
                bitMatrix.set(pos, center - step);
                bitMatrix.set(pos, far);
                bitMatrix.set(center - step, pos);
                bitMatrix.set(far, pos);
                pos++;
            }
        }
        // Sets three modules at the top-left corner, two at the top-right and one at the
        // bottom-right, at distance size from the center. For center 10 and size 5, the rings span
        // 6..14 and the marks sit on rows and columns 5 and 15.
        int low = center - size;
        int lowNext = low + 1;
        bitMatrix.set(low, low);
        bitMatrix.set(lowNext, low);
        bitMatrix.set(low, lowNext);
        int high = size + center;
        bitMatrix.set(high, low);
        bitMatrix.set(high, lowNext);
        bitMatrix.set(high, high - 1);
    }
}
