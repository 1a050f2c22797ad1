package annotations

/**
 * How kotlin-reflect writes the values of an annotation instance in its toString.
 */
object AnnotationRenderers {
    /** One value as name=value; arrays are written element by element. */
    @JvmField
    val ENTRY: (Map.Entry<*, *>) -> CharSequence = { entry ->
        val value = entry.value
        val valueString = when (value) {
            is BooleanArray -> value.contentToString()
            is CharArray -> value.contentToString()
            is ByteArray -> value.contentToString()
            is ShortArray -> value.contentToString()
            is IntArray -> value.contentToString()
            is FloatArray -> value.contentToString()
            is LongArray -> value.contentToString()
            is DoubleArray -> value.contentToString()
            is Array<*> -> value.contentToString()
            else -> value.toString()
        }
        "${entry.key}=$valueString"
    }
}
