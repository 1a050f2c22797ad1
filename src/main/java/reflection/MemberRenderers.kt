@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package reflection

import kotlin.reflect.jvm.internal.RuntimeTypeMapper
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRenderer

/**
 * How kotlin-reflect lists the candidate members when a function cannot be resolved by its JVM signature.
 */
object MemberRenderers {
    /** One candidate: its debug rendering, then its JVM signature. */
    @JvmField
    val DESCRIPTION: (Any?) -> CharSequence = { descriptor ->
        DescriptorRenderer.DEBUG_TEXT.render(descriptor as FunctionDescriptor) + " | " +
            RuntimeTypeMapper.mapSignature(descriptor).asString()
    }
}
