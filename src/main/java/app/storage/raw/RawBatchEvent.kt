/*
 * Holds one batch's payload and metadata bytes, with equality, hashing and text based on array
 * contents rather than array identity.
 */
package app.storage.raw

class RawBatchEvent(
    val data: ByteArray,
    val metadata: ByteArray,
) {

    /**
     * Two events are equal when both byte arrays match element by element, even if they are
     * separate array objects.
     */
    override fun equals(other: Any?): Boolean {
        if(this === other) {
            return true
        }
        if (javaClass != other?.javaClass) return false

        if (!data.contentEquals((other as RawBatchEvent).data)) return false
        if (!metadata.contentEquals(other.metadata)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = data.contentHashCode()
        result = 31 * result + metadata.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "RawBatchEvent(" +
            "data=${data.contentToString()}, " +
            "metadata=${metadata.contentToString()}" +
        ")"
    }
}
