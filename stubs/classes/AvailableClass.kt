// Stand-in for the img.ly editor SDK's optional-module check (not served by any registry).
@file:JvmName("AvailableClassKt")

package classes

import kotlin.reflect.KClass

/** The Java class of this Kotlin class; loading it throws NoClassDefFoundError when its module is absent. */
val <T : Any> KClass<T>.availableClass: Class<T>
    get() = this.java
