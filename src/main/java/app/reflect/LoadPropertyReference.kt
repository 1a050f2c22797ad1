package app.reflect

import app.metadata.PropertyProto
import app.resolve.MemberDeserializer
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Arity 2 matches the receiver plus the property proto passed to invoke.
 */
object LoadPropertyReference : FunctionReference(2),
    Function2<MemberDeserializer, PropertyProto, Any?> {
    override fun getName(): String = "loadProperty"
    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinClass(MemberDeserializer::class.java)

    /**
     * The JVM descriptor must match the target method exactly for reflection to resolve it.
     */
    override fun getSignature(): String =
        "loadProperty(Lorg/jetbrains/kotlin/metadata/ProtoBuf\$Property;)Lorg/jetbrains/kotlin/descriptors/PropertyDescriptor;"

    override fun invoke(p1: MemberDeserializer, p2: PropertyProto): Any? = p1.loadProperty(p2)
}
