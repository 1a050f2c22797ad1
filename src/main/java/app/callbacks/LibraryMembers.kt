/*
 * Wraps Java reflection. Each helper finds a field, method or constructor declared by the given
 * class, sets isAccessible so private members can be used, and then reads, writes, invokes or
 * instantiates it. getDeclaredField sees only fields declared by owner itself, so owner must be
 * the declaring class, not a subclass. call and create match by parameter count alone and throw
 * NoSuchElementException when nothing matches.
 */
package app.callbacks

/**
 * Reads, writes and calls, by name, members that a library keeps to itself. The merged listener
 * classes hold copies of some of the library's own lambdas, whose code ran inside the library's
 * classes and used those members directly.
 */
object LibraryMembers {
    /** The value of field [name] declared by [owner] in [target] (null target: a static field). */
    @JvmStatic
    fun field(owner: Class<*>, name: String, target: Any?): Any? =
        owner.getDeclaredField(name).apply { isAccessible = true }.get(target)

    /** Sets field [name] declared by [owner] in [target] to [value]. */
    @JvmStatic
    fun setField(owner: Class<*>, name: String, target: Any?, value: Any?) {
        // A static field takes a null target.
        owner.getDeclaredField(name).apply { isAccessible = true }.set(target, value)
    }

    /** Calls method [name] declared by [owner] on [target] with [args] (the one of that name and arity). */
    @JvmStatic
    fun call(owner: Class<*>, name: String, target: Any?, vararg args: Any?): Any? =
        owner.declaredMethods.first { it.name == name && it.parameterTypes.size == args.size }
            .apply { isAccessible = true }.invoke(target, *args)

    /** A new instance of the library class [className] (not public), made by its constructor that takes [args]. */
    @JvmStatic
    fun create(className: String, vararg args: Any?): Any =
        Class.forName(className).declaredConstructors.first { it.parameterTypes.size == args.size }
            .apply { isAccessible = true }.newInstance(*args)
}
