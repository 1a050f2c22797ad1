/*
 * Acts as a two-argument function reference to MemberDeserializer.loadProperty, exposing its name,
 * owning class and JVM signature for reflection, and forwarding each call with a deserializer and
 * a property proto to loadProperty.
 */
package app.reflect

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.MemberDeserializer

object LoadPropertyReference : FunctionReference(2),
    Function2<MemberDeserializer, ProtoBuf.Property, Any?> {
    override val name: String get() = "loadProperty"
    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinClass(MemberDeserializer::class.java)

    override fun getSignature(): String =
        "loadProperty(Lorg/jetbrains/kotlin/metadata/ProtoBuf\$Property;)Lorg/jetbrains/kotlin/descriptors/PropertyDescriptor;"

    /**
     * The second loadProperty argument is fixed to false, and the descriptor it yields is returned
     * untyped as Any?.
     */
    override fun invoke(p1: MemberDeserializer, p2: ProtoBuf.Property): Any? = p1.loadProperty(p2, false)
}
