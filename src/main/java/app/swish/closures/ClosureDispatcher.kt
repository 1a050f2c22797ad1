package app.swish.closures

import android.content.Context
import android.os.BatteryManager
import androidx.viewpager.widget.ViewPager
import annotationargs.ArrayArgument
import annotationargs.EnumArgument
import binaries.BinaryClass
import builtins.BuiltinNames
import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType
import builtins.RoxSaveCompanion
import app.capsules.CapsulesPagerAdapter
import client.ApiClient
import com.google.android.gms.common.api.internal.L_2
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
import descriptors.CallableMember
import descriptors.FunctionMember
import descriptors.ModuleNode
import descriptors.ScopeHolder
import descriptorsimpl.ModuleData
import descriptorsimpl.OverrideSink
import kotlin.jvm.functions.Function0
import java.lang.reflect.Modifier
import javaannotations.AnnotationArgumentNames
import javaannotations.AnnotationTargets
import javaannotations.RetentionAnnotation
import javaannotations.TargetAnnotation
import javacontext.JavaComponents
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaPackageFragment
import javapackages.PackageScopeSet
import jvmbuiltins.JvmBuiltins
import jvmbuiltins.JvmBuiltinsSettings
import kotlin.jvm.internal.Lambda
import app.broadcast.BroadcastViewModel
import app.broadcast.LiveViewModel
import logging.Logger
import model.ClassReference
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.Name
import navigation.navigator
import nullability.NullabilitySettings
import overriding.OverrideResolver
import reflectargs.AudioFormat
import reflectargs.ReflectArrayArgument
import reflection.Property0
import reflection.Property0Getter
import reflection.Property1
import reflection.Property1Getter
import reflection.Property2
import reflection.Property2Getter
import reflection.ReflectedCallable
import reflection.ReflectedType
import reflection.ReflectedTypeParameter
import reflection.ReflectionSupport
import rendering.OptionProperty
import rendering.RenderOptions
import rendering.Renderer
import repository.DataRepository
import repository.LocalDataSource
import routes.Destinations
import routes.navigate
import scopes.AdapterBase
import scopes.ClassFunctionsScope
import source.RemoteDataSource
import helpers.StorageFolders
import stream.StreamMode
import support.ClassUtils
import tasks.PendingTask
import kotlin.reflect.jvm.internal.impl.types.TypeProjectionImpl
import kotlin.reflect.jvm.internal.impl.types.TypeProjection
import kotlin.reflect.jvm.internal.impl.types.Variance
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutionKt
import kotlin.reflect.jvm.internal.impl.utils.CollectionsKt
import kotlin.reflect.jvm.internal.impl.util.collectionUtils.ScopeUtilsKt
import kotlinx.coroutines.launch

/**
 * One no-argument function object serves many call sites: id picks the branch and target is the
 * value that branch casts and uses. A target of the wrong type for its id throws
 * ClassCastException. Branches that produce nothing fall through to return Unit.
 */
class ClosureDispatcher(@JvmField val target: Any?, @JvmField val id: Int) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        when (id) {
            0 -> {
                return StreamMode(target as StreamHost, 2)
            }
            1 -> {
                (target as PendingTask).run()
            }
            2 -> {
                (target as BottomNavFragment).showPaywall = false
            }
            3 -> {
                (target as CapsulesDetailsFragment).capsulesDetailsAdapter.notifyDataSetChanged()
            }
            4 -> {
                val capsulesViewerFragment = target as CapsulesViewerFragment
                // Nothing happens when the fragment has no context, so a detached fragment neither
                // deletes files nor rebuilds the pager.
                capsulesViewerFragment.context?.let {
                    val storageFolders = StorageFolders(it)

                    // Ordinal 0 clears the matches folder and ordinal 1 the capsules folder; any
                    // other filter deletes nothing before the pager is rebuilt.
                    when (capsulesViewerFragment.selectedFilter.ordinal) {
                        0 -> CapsulesViewerFragment.deleteFilesInFolder(storageFolders.matchesFolder?.absolutePath)
                        1 -> CapsulesViewerFragment.deleteFilesInFolder(storageFolders.capsulesFolder?.absolutePath)
                        else -> { }
                    }

                    // The child fragment manager is used because the pager's pages are nested
                    // inside this fragment.
                    val fragmentManager = capsulesViewerFragment.childFragmentManager
                    capsulesViewerFragment.binding?.let { binding ->
                        (binding.viewPager as ViewPager?)?.let { viewPager ->
                            viewPager.adapter = CapsulesPagerAdapter(it, fragmentManager)
                            // The tabs are bound only after the new adapter is set, so
                            // setupWithViewPager builds them from it; titles are then applied to
                            // tabs 0 and 1.
                            capsulesViewerFragment.binding?.let { binding ->
                                (binding.tabLayout as TabLayout?)?.let { tabLayout ->
                                    tabLayout.setupWithViewPager(viewPager)
                                }
                            }
                            (capsulesViewerFragment.binding?.tabLayout as TabLayout?)?.getTabAt(0)?.a(capsulesViewerFragment.getString(2132017240))
                            (capsulesViewerFragment.binding?.tabLayout as TabLayout?)?.getTabAt(1)?.a(capsulesViewerFragment.getString(2132017231))
                        }

                    }
                }
            }
            5 -> {
                (target as MissingPasswordFragment).navigator().navigate(Destinations.afterMissingPassword)
            }
            6 -> {
                val deleteAccountFragment = target as DeleteAccountFragment

                deleteAccountFragment.deleteAccountViewModel.let {
                    val data = it
                    data.viewModelScope.launch(block = DeleteAccountTask(data, null))
                }
            }
            7 -> {
                val batteryLevelMonitor = target as BatteryLevelMonitor
                // The BatteryManager comes from the monitor's app context.
                val batteryManager = batteryLevelMonitor.appContext.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
                return L_2(batteryManager, batteryLevelMonitor)
            }
            8 -> {
                val logger = Logger.tree
                val liveViewModel = target as LiveViewModel
                logger.tag(liveViewModel.TAG)
                logger.log("Reset live value")
                // Resets the current live value to null after logging under the view model's tag.
                liveViewModel.currentLive.update(null)
            }
            9 -> {
                val broadcastViewModel = target as BroadcastViewModel
                // The remote and local sources are both built from the same value returned by b().
                val remoteDataSource = RemoteDataSource(ApiClient(broadcastViewModel.b()))
                val localDataSource = LocalDataSource(broadcastViewModel.b())
                return DataRepository(remoteDataSource, localDataSource)
            }
            10 -> {
                return (target as Array<Any>).iterator()
            }
            11 -> {
                return (target as Iterable<Any?>).iterator()
            }
            12 -> {
                return ReflectionSupport.computeAnnotations((target as ReflectedCallable).callableDescriptor)
            }
            13 -> {
                return Property0Getter(target as Property0)
            }
            14 -> {
                return Property1Getter(target as Property1)
            }
            15 -> {
                return Property2Getter(target as Property2)
            }
            16 -> {
                return (target as ReflectedTypeParameter).descriptor.upperBounds.map { ReflectedType(it, null) }
            }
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
                    // For a single entry "a" to 1 the sum is (127 * 97) xor 1 = 12319 xor 1 =
                    // 12318.
                    acc + elementHash
                }
            }
            18 -> {
                return ((target as ModuleNode).getCapability(RoxSaveCompanion.CAPABILITY) as ModuleData).packageScope
            }
            19 -> {
                val builtins = target as JvmBuiltins
                // The settings computation runs at most once: a null here means it was already
                // consumed or never set, and that is reported as an assertion failure.
                val lazyValue = builtins.settingsComputation ?: throw AssertionError("JvmBuiltins instance has not been initialized properly")
                val settings = lazyValue.invoke() as JvmBuiltinsSettings
                // Cleared after use so the computation and anything it captures can be released,
                // and a second call fails at the check above.
                builtins.settingsComputation = null
                return settings
            }
            20 -> {
                val holder = target as ScopeHolder
                return holder.scopeFactory.invoke(holder.argument) as AdapterBase
            }
            21 -> {
                val reference = target as ClassReference
                return reference.classFinder.findClass(reference.classId).defaultType
            }
            22 -> {
                val migration = target as NullabilitySettings

                // Order is global level, then the optional migration level, then each user-defined
                // level as "@name:description"; a null migration level adds no entry.
                val types = buildList {
                    add(migration.globalLevel.description)
                    migration.migrationLevel?.let { add("under-migration:${it.description}") }
                    migration.userDefinedLevels.forEach { (fq, type) ->
                        add("@$fq:${type.description}")
                    }
                }

                return types.toTypedArray()
            }
            23 -> {
                val retentionAnnotation = target as RetentionAnnotation
                val fLang = retentionAnnotation.retentionArgument
                val enumArgument = fLang as? EnumArgument
                val retention = if (enumArgument != null) {
                    // A retention argument that is not an enum, or whose name is not in the
                    // retention map, yields an empty map instead of an entry.
                    AnnotationTargets.retentionMap[Name.identifier((enumArgument as AudioFormat).value.name).asString()]
                } else {
                    null
                }
                val nLang = if (retention != null) {
                    EnumValue(ClassId.topLevel(BuiltinNames.retentionAnnotation), Name.identifier(retention.name))
                } else {
                    null
                }

                return nLang?.let { mapOf(AnnotationArgumentNames.retention to it) } ?: emptyMap()
            }
            24 -> {
                val targetAnnotation = target as TargetAnnotation

                val fValue = targetAnnotation.targetArgument
                // An array argument maps all its elements and a single enum is wrapped in a list;
                // any other argument kind gives an empty map.
                val mBackingField = if (fValue is ArrayArgument) {
                    AnnotationTargets.mapTargets((fValue as ReflectArrayArgument).elements)
                } else if (fValue is EnumArgument) {
                    AnnotationTargets.mapTargets(listOf(fValue))
                } else {
                    null
                }

                return mBackingField?.let { mapOf(AnnotationArgumentNames.target to it) } ?: emptyMap()
            }
            25 -> {
                return run {
                    val packageScopes = target as PackageScopeSet
                    // Reads the package fragment's binary classes through its first delegated
                    // property and builds one scope per class, dropping the classes for which no
                    // scope is created.
                    val binaryClasses = (ClassUtils.getValue(packageScopes.packageFragment.binaryClassesValue, LazyJavaPackageFragment.delegatedProperties[0]) as Map<*, *>).values
                    return ScopeUtilsKt.listOfNonEmptyScopes(binaryClasses.mapNotNull {
                        (packageScopes.javaResolver.components as JavaComponents).deserializer.createScope(packageScopes.packageFragment, it as BinaryClass)
                    }).toTypedArray<AdapterBase>()
                }
            }
            26 -> {
                val renderer = target as Renderer
                val options = renderer.options
                return RenderOptions().apply {
                    // Copies every non-static OptionProperty field of the source options into a
                    // fresh RenderOptions, each with its initial value and owned by the new
                    // instance; static fields are skipped.
                    RenderOptions::class.java.declaredFields.forEach {
                        val isStatic: Boolean = (it.modifiers and Modifier.STATIC) == Modifier.STATIC
                        if (!isStatic) {
                            it.apply {
                                isAccessible = true
                            }
                            val property: OptionProperty? = it.get(options) as? OptionProperty
                            property?.let { option ->
                                it.name.startsWith("is")
                                var getterName = it.name
                                if (getterName.length > 0) {
                                    getterName = Character.toUpperCase(getterName[0]) + getterName.substring(1)
                                }
                                // Reference to the option's getter; created but not used further.
                                kotlin.jvm.internal.PropertyReference1Impl(RenderOptions::class, it.name, "get" + getterName)
                                it.set(this, OptionProperty(option.initialValue, this))
                            }
                        }
                    }

                    // Appends the two hidden annotations to whatever exclusions were copied over.
                    excludedTypeAnnotations = excludedTypeAnnotations + listOf(BuiltinNames.firstHiddenAnnotation, BuiltinNames.secondHiddenAnnotation)
                }.apply {
                    // The options are locked only after every change is made, before being handed
                    // to the new Renderer.
                    locked = true
                }.let {
                    Renderer(it)
                }
            }
            27 -> {
                return (target as TypeProjection).type
            }
            28 -> {
                val provider = target as IntegerLiteralTypeConstructor
                // Comparable is parameterised with the literal's value type in the in position.
                val comparableType = provider.module.builtIns.classByName("Comparable").defaultType
                val supertypes = arrayListOf(
                    TypeSubstitutionKt.replace(comparableType, listOf(TypeProjectionImpl(Variance.IN_VARIANCE, provider.valueType)), comparableType.attributes)
                )
                val module = provider.module
                val primitiveTypes = listOf(
                    module.builtIns.getPrimitiveKotlinType(PrimitiveType.INT),
                    module.builtIns.getPrimitiveKotlinType(PrimitiveType.LONG),
                    module.builtIns.getPrimitiveKotlinType(PrimitiveType.BYTE),
                    module.builtIns.getPrimitiveKotlinType(PrimitiveType.SHORT)
                )
                // Integer literals that may be a primitive integer type also get Number as a supertype.
                if (primitiveTypes.any { it in provider.possibleTypes }) {
                    supertypes.add(module.builtIns.classByName("Number").defaultType)
                }
                return supertypes
            }
            else -> {
                // Fallback for every id above 28: builds the overrides of callables inherited from
                // supertypes, grouped by name and by whether each is a function.
                val scope = target as ClassFunctionsScope
                val fromCurrent = scope.declaredFunctions()
                val result = ArrayList<CallableMember>(3)
                val descriptors = ArrayList<Any?>()
                for (supertype in scope.ownerClass.typeConstructor.supertypes) {
                    descriptors.addAll(supertype.memberScope.contributedDescriptors())
                }
                val byName = descriptors.filterIsInstance<CallableMember>().groupBy { it.name }
                for ((name, members) in byName) {
                    for ((isFunction, group) in members.groupBy { it is FunctionMember }) {
                        val resolver = OverrideResolver.DEFAULT
                        // Declared functions are matched only against inherited functions;
                        // inherited properties are resolved with an empty list.
                        val fromCurrentWithName = if (isFunction) {
                            fromCurrent.filter { it.name == name }
                        } else {
                            emptyList()
                        }
                        resolver.generateOverrides(name, group, fromCurrentWithName, scope.ownerClass, OverrideSink(result, scope))
                    }
                }
                // Generated overrides come first, followed by the class's own declared functions.
                return CollectionsKt.compact(result) + fromCurrent
            }
        }

        return Unit
    }
}
