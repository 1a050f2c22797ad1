/*
 * Builds a Quality serializer that writes each constant as its ordinal under an enum descriptor
 * whose element names are resolution labels rather than constant names, so name-based formats show
 * labels such as 720p.
 */
package app.capsule

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object QualitySerializerFactory : () -> KSerializer<Quality> {
    override fun invoke(): KSerializer<Quality> {
        val values = enumValues<Quality>()
        val names = arrayOf("240p", "360p", "480p", "720p", "1080p")
        val entries = arrayOfNulls<Array<Annotation>>(5)
        @OptIn(InternalSerializationApi::class)
        val enumDescriptor = buildSerialDescriptor("com.velvetro.swishLive.models.Quality", SerialKind.ENUM) {
            // Descriptor elements are added in ordinal order, which lets deserialize index values
            // directly with the decoded element index.
            for ((index, element) in values.withIndex()) {
                // Labels pair with constants by position: index 3 gets 720p, while any constant
                // past the fifth keeps its own name.
                val entryName = names.getOrNull(index) ?: element.name
                this.element(entryName, buildSerialDescriptor("com.velvetro.swishLive.models.Quality.$entryName", StructureKind.OBJECT),
                    annotations = entries.getOrNull(index)?.toList() ?: emptyList())
            }
        }
        return object : KSerializer<Quality> {
            override val descriptor: SerialDescriptor = enumDescriptor

            override fun serialize(encoder: Encoder, value: Quality) = encoder.encodeEnum(descriptor, value.ordinal)

            override fun deserialize(decoder: Decoder): Quality = values[decoder.decodeEnum(descriptor)]
        }
    }
}
