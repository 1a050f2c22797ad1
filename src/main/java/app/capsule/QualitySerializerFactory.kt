package app.capsule

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.EnumDescriptor
import kotlinx.serialization.internal.EnumSerializer

object QualitySerializerFactory : () -> KSerializer<Quality> {
    override fun invoke(): KSerializer<Quality> {
        val values = enumValues<Quality>()
        // Serial names are matched to enum constants by position, so reordering Quality changes
        // which name each constant gets.
        val names = arrayOf("240p", "360p", "480p", "720p", "1080p")
        // All slots are null, so no element annotations are pushed.
        val entries = arrayOfNulls<Array<Annotation>>(5)
        return EnumSerializer<Quality>(values, EnumDescriptor("com.velvetro.swishLive.models.Quality", values.size).apply {
            for ((index, element) in values.withIndex()) {
                // A constant past the fifth name falls back to its own Kotlin name.
                val entryName = names.getOrNull(index) ?: element.name
                addElement(entryName, false)
                val elementAnnotations = entries.getOrNull(index)
                if (elementAnnotations != null) {
                    for (annotation in elementAnnotations) {
                        pushAnnotation(annotation)
                    }
                }
            }
        })
    }
}
