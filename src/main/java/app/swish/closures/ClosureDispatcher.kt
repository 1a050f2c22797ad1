/*
 * Runs one of many unrelated no-argument actions against a single target object, choosing the
 * action by the id fixed at construction. The id and target never change, so one instance always
 * performs the same action. Each branch casts the target to the type it expects, and a mismatched
 * target fails at invocation. Some branches update Android fragments and view models, and others
 * compute kotlin-reflect descriptor values, several of them reading private library fields and
 * methods by name through LibraryMembers. Branches that produce a value return it, and the rest
 * fall through to return Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.swish.closures

import android.content.Context
import android.os.BatteryManager
import androidx.viewpager.widget.ViewPager
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaArrayAnnotationArgument as ArrayArgument
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaEnumValueAnnotationArgument as EnumArgument
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass as BinaryClass
import kotlin.reflect.jvm.internal.impl.builtins.StandardNames
import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType
import app.callbacks.LibraryMembers
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaAnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext
import kotlin.properties.Delegates
import kotlin.reflect.jvm.internal.impl.resolve.scopes.DescriptorKindFilter
import app.capsules.CapsulesPagerAdapter
import com.auth0.android.Auth0 as ApiClient
import app.scoreboard.BatteryLevelMonitor
import app.scoreboard.BatteryLevelReceiver
import com.google.android.material.tabs.TabLayout
import com.velvetro.swishLive.ui.base.BottomNavFragment
import com.velvetro.swishLive.ui.capsules.CapsulesDetailsFragment
import com.velvetro.swishLive.ui.capsules.CapsulesViewerFragment
import com.velvetro.swishLive.ui.missingpassword.MissingPasswordFragment
import com.velvetro.swishLive.ui.settings.deleteaccount.DeleteAccountFragment
import kotlin.reflect.jvm.internal.impl.resolve.constants.EnumValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.IntegerLiteralTypeConstructor
import androidx.lifecycle.viewModelScope
import deleteaccount.DeleteAccountTask
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor as CallableMember
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor as FunctionMember
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor as ModuleNode
import kotlin.reflect.jvm.internal.impl.descriptors.ScopesHolderForClass as ScopeHolder
import kotlin.reflect.jvm.internal.impl.resolve.NonReportingOverrideStrategy
import kotlin.reflect.jvm.internal.impl.resolve.OverridingUtil
import java.lang.reflect.Modifier
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaAnnotationMapper as AnnotationArgumentNames
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaAnnotationTargetMapper as AnnotationTargets
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaRetentionAnnotationDescriptor as RetentionAnnotation
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaTargetAnnotationDescriptor as TargetAnnotation
import kotlin.reflect.jvm.internal.impl.load.java.lazy.JavaResolverComponents as JavaComponents
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaPackageFragment
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.JvmPackageScope as PackageScopeSet
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltIns as JvmBuiltins
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltIns.Settings as JvmBuiltinsSettings
import kotlin.jvm.internal.Lambda
import app.broadcast.BroadcastViewModel
import app.broadcast.LiveViewModel
import logging.Log2
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.BuiltInAnnotationDescriptor as ClassReference
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.Name
import androidx.navigation.fragment.findNavController
import kotlin.reflect.jvm.internal.impl.load.java.Jsr305Settings as NullabilitySettings
import kotlin.reflect.jvm.internal.impl.resolve.OverridingUtil as OverrideResolver
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaEnumValueAnnotationArgument as AudioFormat
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaArrayAnnotationArgument as ReflectArrayArgument
import kotlin.reflect.jvm.internal.KProperty0Impl as Property0
import kotlin.reflect.jvm.internal.KProperty0Impl.Getter as Property0Getter
import kotlin.reflect.jvm.internal.KProperty1Impl as Property1
import kotlin.reflect.jvm.internal.KProperty1Impl.Getter as Property1Getter
import kotlin.reflect.jvm.internal.KProperty2Impl as Property2
import kotlin.reflect.jvm.internal.KProperty2Impl.Getter as Property2Getter
import kotlin.reflect.jvm.internal.KCallableImpl as ReflectedCallable
import kotlin.reflect.jvm.internal.KTypeImpl as ReflectedType
import kotlin.reflect.jvm.internal.KTypeParameterImpl as ReflectedTypeParameter
import kotlin.reflect.jvm.internal.computeAnnotations
import kotlin.properties.ObservableProperty as OptionProperty
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererOptionsImpl as RenderOptions
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererImpl as Renderer
import com.auth0.android.authentication.storage.CredentialsManager as DataRepository
import com.auth0.android.authentication.storage.SharedPreferencesStorage as LocalDataSource
import app.capsule2.Destinations
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope as AdapterBase
import kotlin.reflect.jvm.internal.impl.resolve.scopes.GivenFunctionsMemberScope as ClassFunctionsScope
import com.auth0.android.authentication.AuthenticationAPIClient as RemoteDataSource
import helpers.StorageFolders
import androidx.compose.foundation.text.TextFieldScrollerPosition as StreamMode
import androidx.compose.foundation.gestures.Orientation as StreamHost
import com.google.firebase.firestore.ListenerRegistration as PendingTask
import kotlin.reflect.jvm.internal.impl.types.TypeProjectionImpl
import kotlin.reflect.jvm.internal.impl.types.TypeProjection
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.Variance
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutionKt
import kotlin.reflect.jvm.internal.impl.utils.CollectionsKt
import kotlin.reflect.jvm.internal.impl.util.collectionUtils.ScopeUtilsKt
import kotlinx.coroutines.launch

/**
 * Arity 0 is passed to Lambda to match Function0. The target is declared nullable, but every
 * branch casts it to a non-null type, so a null target fails on the cast.
 */
class ClosureDispatcher(@JvmField val target: Any?, @JvmField val id: Int) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * Ids 0 to 28 each have their own branch. Any other value, including a negative one, falls to
     * the else branch, which builds the class function scope.
     */
    override fun invoke(): Any? {
        when (id) {
            0 -> {
                // Compose foundation's CoreTextField: the saved scroller position starts at 0 for the field's orientation.
                return StreamMode(target as StreamHost)
            }
            // Id 1 only removes the PendingTask and then returns Unit from the end of invoke.
            1 -> {
                (target as PendingTask).remove()
            }
            // Id 2 sets showPaywall to false on the BottomNavFragment and returns Unit.
            2 -> {
                (target as BottomNavFragment).showPaywall = false
            }
            // Id 3 tells the adapter that all of its data changed, so every visible item is
            // rebound.
            3 -> {
                (target as CapsulesDetailsFragment).capsulesDetailsAdapter.notifyDataSetChanged()
            }
            // Id 4 deletes the stored files for the selected filter and then rebuilds the pager
            // and tabs. Nothing happens when the fragment has no context, and the view steps are
            // skipped while binding or its views are null.
            4 -> {
                val capsulesViewerFragment = target as CapsulesViewerFragment
                capsulesViewerFragment.context?.let {
                    val storageFolders = StorageFolders(it)

                    // Ordinal 0 clears the matches folder and ordinal 1 clears the capsules
                    // folder. Any other ordinal deletes nothing, and a null folder passes a null
                    // path to deleteFilesInFolder.
                    when (capsulesViewerFragment.selectedFilter.ordinal) {
                        0 -> CapsulesViewerFragment.deleteFilesInFolder(storageFolders.matchesFolder?.absolutePath)
                        1 -> CapsulesViewerFragment.deleteFilesInFolder(storageFolders.capsulesFolder?.absolutePath)
                        else -> { }
                    }

                    // The pager adapter gets the fragment's child fragment manager, so its page
                    // fragments are nested inside this fragment.
                    val fragmentManager = capsulesViewerFragment.childFragmentManager
                    capsulesViewerFragment.binding?.let { binding ->
                        (binding.viewPager as ViewPager?)?.let { viewPager ->
                            viewPager.adapter = CapsulesPagerAdapter(it, fragmentManager)
                            // setupWithViewPager rebuilds the tabs from the adapter's pages, so
                            // the two titles set below must come after it or they would be
                            // overwritten. A missing tab makes getTabAt return null, and its title
                            // is then skipped.
                            capsulesViewerFragment.binding?.let { binding ->
                                (binding.tabLayout as TabLayout?)?.let { tabLayout ->
                                    tabLayout.setupWithViewPager(viewPager)
                                }
                            }
                            (capsulesViewerFragment.binding?.tabLayout as TabLayout?)?.getTabAt(0)?.setText(capsulesViewerFragment.getString(2132017240))
                            (capsulesViewerFragment.binding?.tabLayout as TabLayout?)?.getTabAt(1)?.setText(capsulesViewerFragment.getString(2132017231))
                        }

                    }
                }
            }
            // Id 5 navigates to Destinations.afterMissingPassword. findNavController throws if the
            // fragment is not hosted in a navigation graph.
            5 -> {
                (target as MissingPasswordFragment).findNavController().navigate(Destinations.afterMissingPassword)
            }
            // Id 6 launches DeleteAccountTask in the view model's viewModelScope, so the work is
            // cancelled when the view model is cleared. The caller does not wait for it.
            6 -> {
                val deleteAccountFragment = target as DeleteAccountFragment

                deleteAccountFragment.deleteAccountViewModel.let {
                    val data = it
                    data.viewModelScope.launch(block = DeleteAccountTask(data, null))
                }
            }
            // Id 7 returns a new BatteryLevelReceiver on each call, built from the battery service
            // of the monitor's application context.
            7 -> {
                val batteryLevelMonitor = target as BatteryLevelMonitor
                val batteryManager = batteryLevelMonitor.appContext.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
                return BatteryLevelReceiver(batteryManager, batteryLevelMonitor)
            }
            // Id 8 calls tag with the view model's tag before log on the shared Log2.logger, and
            // then clears currentLive to null.
            8 -> {
                val logger = Log2.logger
                val liveViewModel = target as LiveViewModel
                logger.tag(liveViewModel.tag)
                logger.log("Reset live value")
                liveViewModel.currentLive.value = null
            }
            // Id 9 builds a new DataRepository on every call. Nothing is cached here, so each
            // caller gets its own repository and sources.
            9 -> {
                val broadcastViewModel = target as BroadcastViewModel
                // The remote and local sources are both built from the view model's application.
                val remoteDataSource = RemoteDataSource(ApiClient(broadcastViewModel.getApplication()))
                val localDataSource = LocalDataSource(broadcastViewModel.getApplication())
                return DataRepository(remoteDataSource, localDataSource)
            }
            // Ids 10 and 11 return an iterator over the target array or iterable. The element type
            // in the cast is not checked at run time.
            10 -> {
                return (target as Array<Any>).iterator()
            }
            11 -> {
                return (target as Iterable<Any?>).iterator()
            }
            // Id 12 returns the annotations computed from the callable's descriptor.
            12 -> {
                return (target as ReflectedCallable<*>).descriptor.computeAnnotations()
            }
            // Ids 13, 14 and 15 wrap a property of zero, one or two receivers in a new getter
            // object on every call.
            13 -> {
                return Property0Getter(target as Property0<*>)
            }
            14 -> {
                return Property1Getter(target as Property1<*, *>)
            }
            15 -> {
                return Property2Getter(target as Property2<*, *, *>)
            }
            // Id 16 turns each upper bound of the type parameter's descriptor into a
            // ReflectedType, keeping the bounds' order.
            16 -> {
                return (target as ReflectedTypeParameter).descriptor.upperBounds.map { ReflectedType(it, null) }
            }
            // Id 17 sums a hash over all entries. Each entry contributes (127 times the key hash)
            // XOR the value hash, and array values use content hashes so arrays with equal
            // contents hash alike. For example, "a" to 1 gives 127*97 = 12319, and 12319 xor 1 =
            // 12318. An empty map gives 0.
            17 -> {
                return (target as Map<String, Any>).entries.fold(0) { acc, entry ->
                    val elementHash = 127 * entry.key.hashCode() xor when (val value = entry.value) {
                        is BooleanArray -> value.contentHashCode()
                        is CharArray -> value.contentHashCode()
                        is ByteArray -> value.contentHashCode()
                        is ShortArray -> value.contentHashCode()
                        is IntArray -> value.contentHashCode()
                        is FloatArray -> value.contentHashCode()
                        is LongArray -> value.contentHashCode()
                        is DoubleArray -> value.contentHashCode()
                        is Array<*> -> value.contentHashCode()
                        else -> value.hashCode()
                    }
                    // Int addition may overflow and wrap. Because addition is commutative, the sum
                    // does not depend on the map's iteration order.
                    acc + elementHash
                }
            }
            18 -> {
                // kotlin-reflect's ReflectionTypes.kotlinReflectScope: the member scope of package kotlin.reflect.
                return (target as ModuleNode).getPackage(StandardNames.KOTLIN_REFLECT_FQ_NAME).memberScope
            }
            // Id 19 runs the stored settings computation once and then clears the field, so only
            // the first call succeeds for a given JvmBuiltins instance.
            19 -> {
                val builtins = target as JvmBuiltins
                // A null field, whether never set or already consumed by an earlier call, makes
                // the cast yield null and raises AssertionError.
                val lazyValue = LibraryMembers.field(JvmBuiltins::class.java, "settingsComputation", builtins) as (() -> Any?)? ?: throw AssertionError("JvmBuiltins instance has not been initialized properly")
                val settings = lazyValue.invoke() as JvmBuiltinsSettings
                // Clearing the field releases the lambda and makes any later call for this
                // instance hit the AssertionError above.
                LibraryMembers.setField(JvmBuiltins::class.java, "settingsComputation", builtins, null)
                return settings
            }
            20 -> {
                val holder = target as ScopeHolder<*>
                // Id 20 calls the holder's stored scopeFactory with its
                // kotlinTypeRefinerForOwnerModule field and casts the result to AdapterBase. A new
                // scope is built on every call.
                val scopeFactory = LibraryMembers.field(ScopeHolder::class.java, "scopeFactory", holder) as (Any?) -> Any?
                return scopeFactory.invoke(LibraryMembers.field(ScopeHolder::class.java, "kotlinTypeRefinerForOwnerModule", holder)) as AdapterBase
            }
            // Id 21 reads the private builtIns field, looks up the built-in class for the
            // annotation's fqName and returns that class's default type.
            21 -> {
                val reference = target as ClassReference
                val builtIns = LibraryMembers.field(ClassReference::class.java, "builtIns", reference) as KotlinBuiltIns
                return builtIns.getBuiltInClassByFqName(reference.fqName).defaultType
            }
            // Id 22 builds a string array: the global level's description comes first, then the
            // migration level prefixed by "under-migration:" if it is set, then one
            // "@fq:description" entry per annotation-specific level in map iteration order.
            22 -> {
                val migration = target as NullabilitySettings

                val types = buildList {
                    add(migration.globalLevel.description)
                    migration.migrationLevel?.let { add("under-migration:${it.description}") }
                    migration.userDefinedLevelForSpecificAnnotation.forEach { (fq, type) ->
                        add("@$fq:${type.description}")
                    }
                }

                return types.toTypedArray()
            }
            // Id 23 converts a Java retention annotation's first argument into Kotlin retention. A
            // non-enum argument, or a constant name missing from retentionNameList, gives an empty
            // map. Otherwise the result is a one-entry map from the retention argument name to an
            // EnumValue.
            23 -> {
                val retentionAnnotation = target as RetentionAnnotation
                val fLang = LibraryMembers.call(JavaAnnotationDescriptor::class.java, "getFirstArgument", retentionAnnotation)
                val enumArgument = fLang as? EnumArgument
                val retention = if (enumArgument != null) {
                    val retentionNameList = LibraryMembers.field(AnnotationTargets::class.java, "retentionNameList", null) as Map<String, Enum<*>>
                    // The enum constant is read from the argument's private value field. Its name,
                    // passed through Name.identifier and back, is the key into the static
                    // retentionNameList map.
                    retentionNameList[Name.identifier((LibraryMembers.field(AudioFormat::class.java, "value", enumArgument) as Enum<*>).name).asString()]
                } else {
                    null
                }
                val nLang = if (retention != null) {
                    // The EnumValue is named after the mapped Kotlin value's name, not the Java
                    // constant's, under the top-level AnnotationRetention class id.
                    EnumValue(ClassId.topLevel(StandardNames.FqNames.annotationRetention), Name.identifier(retention.name))
                } else {
                    null
                }

                return nLang?.let { mapOf(AnnotationArgumentNames.INSTANCE.`getRETENTION_ANNOTATION_VALUE$descriptors_jvm`() to it) } ?: emptyMap<Name, Any>()
            }
            // Id 24 converts a Java target annotation's first argument. An array argument maps all
            // of its elements, a single enum argument is mapped as a one-element list, and any
            // other argument gives an empty map.
            24 -> {
                val targetAnnotation = target as TargetAnnotation

                val fValue = LibraryMembers.call(JavaAnnotationDescriptor::class.java, "getFirstArgument", targetAnnotation)
                val mBackingField = if (fValue is ArrayArgument) {
                    // Reading the elements requires the array argument to also be a
                    // ReflectArrayArgument, because it is cast to that type before elements is
                    // read.
                    AnnotationTargets.INSTANCE.`mapJavaTargetArguments$descriptors_jvm`((fValue as ReflectArrayArgument).elements)
                } else if (fValue is EnumArgument) {
                    AnnotationTargets.INSTANCE.`mapJavaTargetArguments$descriptors_jvm`(listOf(fValue))
                } else {
                    null
                }

                // A non-null mapping result becomes a one-entry map under the allowed-targets
                // argument name.
                return mBackingField?.let { mapOf(AnnotationArgumentNames.INSTANCE.`getTARGET_ANNOTATION_ALLOWED_TARGETS$descriptors_jvm`() to it) } ?: emptyMap<Name, Any>()
            }
            // Id 25 builds one package-part scope per binary class of the private package
            // fragment. It drops null results, keeps only non-empty scopes via
            // listOfNonEmptyScopes, and returns them as an array. The return inside run exits
            // invoke directly.
            25 -> {
                return run {
                    val packageScopes = target as PackageScopeSet
                    val packageFragment = LibraryMembers.field(PackageScopeSet::class.java, "packageFragment", packageScopes) as LazyJavaPackageFragment
                    val binaryClasses = (packageFragment.`getBinaryClasses$descriptors_jvm`() as Map<*, *>).values
                    return ScopeUtilsKt.listOfNonEmptyScopes(binaryClasses.mapNotNull {
                        val c = LibraryMembers.field(PackageScopeSet::class.java, "c", packageScopes) as LazyJavaResolverContext
                        (c.components as JavaComponents).deserializedDescriptorResolver.createKotlinPackagePartScope(packageFragment, it as BinaryClass)
                    }).toTypedArray<AdapterBase>()
                }
            }
            // Id 26 returns a new locked Renderer whose options copy the current renderer's
            // options, with two function-type annotation names added to the excluded type
            // annotations.
            26 -> {
                val renderer = target as Renderer
                val options = renderer.options
                return RenderOptions().apply {
                    RenderOptions::class.java.declaredFields.forEach {
                        // Static fields are skipped. Among instance fields, only those holding an
                        // OptionProperty are copied, and any other field keeps the new object's
                        // default.
                        val isStatic: Boolean = (it.modifiers and Modifier.STATIC) == Modifier.STATIC
                        if (!isStatic) {
                            it.apply {
                                isAccessible = true
                            }
                            val property: OptionProperty<*>? = it.get(options) as? OptionProperty<*>
                            property?.let { option ->
                                it.name.startsWith("is")
                                // The getter name capitalises the first character of the field
                                // name, so a field "verbose" gives "getVerbose". An empty name is
                                // left as it is.
                                var getterName = it.name
                                if (getterName.length > 0) {
                                    getterName = Character.toUpperCase(getterName[0]) + getterName.substring(1)
                                }
                                // The option's current value is read through a reference to its getter.
                                val reference = kotlin.jvm.internal.PropertyReference1Impl(RenderOptions::class, it.name, "get" + getterName)
                                // Each copied value gets a vetoable delegate that checks isLocked
                                // on every write. Writes pass until lock() below, and after that
                                // check throws IllegalStateException with the readonly message.
                                it.set(this, Delegates.vetoable(option.getValue(options, reference)) { _, _, _ ->
                                    check(!isLocked) { "Cannot modify readonly DescriptorRendererOptions" }
                                    true
                                })
                            }
                        }
                    }

                    // This write goes through the vetoable delegate, so it must happen before
                    // lock(). The current exclusions are kept and the two names are appended.
                    excludedTypeAnnotationClasses = excludedTypeAnnotationClasses + listOf(StandardNames.FqNames.extensionFunctionType, StandardNames.FqNames.contextFunctionTypeParams)
                }.apply {
                    // Locking before wrapping means the Renderer gets options that can no longer
                    // be changed through their delegates.
                    lock()
                }.let {
                    Renderer(it)
                }
            }
            // Id 27 returns the type carried by the projection.
            27 -> {
                return (target as TypeProjection).type
            }
            // Id 28 returns the supertypes of the integer literal type. Comparable always comes
            // first, substituted with an in-projection of the literal's stored type. A literal
            // whose possible types include Int gives [Comparable<in type>, Number], and one with
            // none of the four primitive types gives only the Comparable entry.
            28 -> {
                val provider = target as IntegerLiteralTypeConstructor
                val module = LibraryMembers.field(IntegerLiteralTypeConstructor::class.java, "module", provider) as ModuleNode
                val valueType = LibraryMembers.field(IntegerLiteralTypeConstructor::class.java, "type", provider) as KotlinType
                val comparableType = module.builtIns.comparable.defaultType
                val supertypes = arrayListOf(
                    TypeSubstitutionKt.replace(comparableType, listOf(TypeProjectionImpl(Variance.IN_VARIANCE, valueType)), comparableType.attributes)
                )
                val primitiveTypes = listOf(
                    module.builtIns.getPrimitiveKotlinType(PrimitiveType.INT),
                    module.builtIns.getPrimitiveKotlinType(PrimitiveType.LONG),
                    module.builtIns.getPrimitiveKotlinType(PrimitiveType.BYTE),
                    module.builtIns.getPrimitiveKotlinType(PrimitiveType.SHORT)
                )
                // Integer literals that may be a primitive integer type also get Number as a supertype.
                if (primitiveTypes.any { it in provider.possibleTypes }) {
                    supertypes.add(module.builtIns.number.defaultType)
                }
                return supertypes
            }
            else -> {
                // Any other id returns the full function list of the class scope: fake overrides
                // built from the members of every direct supertype, followed by the functions
                // declared in the class itself.
                val scope = target as ClassFunctionsScope
                val fromCurrent = LibraryMembers.call(ClassFunctionsScope::class.java, "computeDeclaredFunctions", scope) as List<FunctionMember>
                val containingClass = LibraryMembers.call(ClassFunctionsScope::class.java, "getContainingClass", scope) as ClassDescriptor
                val result = ArrayList<CallableMember>(3)
                val descriptors = ArrayList<Any?>()
                // Supertypes are taken from the containing class's type constructor, and each one
                // contributes all of its member descriptors.
                for (supertype in containingClass.typeConstructor.supertypes) {
                    // Every kind of descriptor, with any name (the scope's ALL filters).
                    descriptors.addAll(supertype.memberScope.getContributedDescriptors(DescriptorKindFilter.ALL) { true })
                }
                // Callable members are grouped by name and then split into functions and
                // non-functions. Only function groups are matched against declared functions of
                // the same name, and other groups get an empty list.
                val byName = descriptors.filterIsInstance<CallableMember>().groupBy { it.name }
                for ((name, members) in byName) {
                    for ((isFunction, group) in members.groupBy { it is FunctionMember }) {
                        val resolver = OverrideResolver.DEFAULT
                        val fromCurrentWithName = if (isFunction) {
                            fromCurrent.filter { it.name == name }
                        } else {
                            emptyList()
                        }
                        // Each fake override the resolver reports has its unknown visibility
                        // resolved before it is collected. A conflict between a supertype member
                        // and a declared member stops the build with IllegalStateException through
                        // error.
                        resolver.generateOverridesInFunctionGroup(name, group, fromCurrentWithName, containingClass, object : NonReportingOverrideStrategy() {
                            override fun addFakeOverride(fakeOverride: CallableMember) {
                                OverridingUtil.resolveUnknownVisibilityForMember(fakeOverride, null)
                                result.add(fakeOverride)
                            }

                            override fun conflict(fromSuper: CallableMember, fromCurrent: CallableMember) {
                                error("Conflict in scope of $containingClass: $fromSuper vs $fromCurrent")
                            }
                        })
                    }
                }
                // compact is applied to the collected fake overrides, and the declared functions
                // are appended after them in the result.
                return CollectionsKt.compact(result) + fromCurrent
            }
        }

        // Branches without their own return statement reach this line and yield Unit.
        return Unit
    }
}
