/*
 * Exposes KotlinTypePreparator.prepareType as a bound function reference, so it can be passed
 * where a function from KotlinTypeMarker to Any? is expected.
 */
package app.types.refine

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypePreparator
import kotlin.reflect.jvm.internal.impl.types.model.KotlinTypeMarker

/**
 * Function reference to KotlinTypePreparator.prepareType; the receiver must be a KotlinTypePreparator or invoke
 * throws ClassCastException.
 */
class PrepareTypeReference(arity: Int, receiver: Any?) :
    FunctionReference(arity, receiver), (KotlinTypeMarker) -> Any? {

    override val name: String
        get() = "prepareType"

    /**
     * The name, owner and JVM signature together identify the referenced method, and
     * FunctionReference compares them, along with the bound receiver, in equals.
     */
    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinClass(KotlinTypePreparator::class.java)

    override fun getSignature(): String =
        "prepareType(Lorg/jetbrains/kotlin/types/model/KotlinTypeMarker;)Lorg/jetbrains/kotlin/types/UnwrappedType;"

    override fun invoke(p0: KotlinTypeMarker): Any? = (receiver as KotlinTypePreparator).prepareType(p0)
}
