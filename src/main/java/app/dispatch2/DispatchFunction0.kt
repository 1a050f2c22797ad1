/*
 * Packs many unrelated zero-argument lambdas into one Function0, where the integer kind selects
 * the body and the two captured values, first and second, are cast to whatever that body needs.
 * invoke switches on kind. Some branches compute and return a value directly, kinds 14, 15, 16 and
 * 28 return text from buildMessage, and the rest run side effects through runAction and return
 * Unit. Several bodies reach library members by name through LibraryMembers, and the file-level
 * suppressions let the code use internal members such as LayoutNode directly. Each kind depends on
 * its creator passing first and second of the expected types; a mismatch surfaces as
 * ClassCastException only when invoked.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.dispatch2

import android.content.Context
import android.widget.Toast
import androidx.compose.ui.node.LayoutNode
import androidx.recyclerview.widget.RecyclerView
import annotations.AnnotationRenderers
import app.broadcast.BroadcastViewModel
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltInClassDescriptorFactory as InterfaceScope
import kotlin.reflect.jvm.internal.impl.builtins.jvm.CloneableClassScope
import kotlin.reflect.jvm.internal.impl.descriptors.impl.ClassDescriptorImpl
import androidx.collection.MutableScatterSet as IdentitySet
import androidx.compose.runtime.collection.MutableVector as NodeStack
import com.google.android.material.slider.Slider
import com.permissionx.guolindev.request.InvisibleFragment
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.capsules.CapsulesDetailsFragment
import com.datadog.android.privacy.TrackingConsent as ConsentState
import androidx.work.impl.constraints.controllers.ConstraintController
import androidx.work.impl.constraints.ConstraintListener
import androidx.datastore.preferences.PreferenceDataStoreSingletonDelegate as PreferencesStoreSpec
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind
import kotlin.reflect.jvm.internal.impl.descriptors.ConstructorDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.Modality
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import androidx.compose.ui.draw.CacheDrawScope
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError as ReflectionError
import events.SessionListener
import app.live.functions.NoArgFunction
import androidx.compose.ui.geometry.Rect as Bounds
import androidx.compose.ui.geometry.toRect
import androidx.compose.ui.unit.toSize
import androidx.compose.ui.graphics.Canvas
import androidx.window.layout.WindowLayoutInfo as InfoUpdate
import kotlin.reflect.jvm.internal.impl.resolve.InlineClassesUtilsKt
import java.io.ByteArrayInputStream
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.util.ArrayList
import java.util.Locale
import kotlin.reflect.jvm.internal.impl.metadata.jvm.deserialization.ClassMapperLite
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import androidx.compose.ui.layout.LocalPinnableContainer
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.node.CompositionLocalConsumerModifierNode as ObservedNode
import androidx.compose.foundation.lazy.layout.NearestRangeKeyIndexMap as RangeKeyIndexMap
import androidx.compose.foundation.lazy.LazyListIntervalContent as ListContent
import androidx.compose.foundation.lazy.LazyListItemProviderImpl as ListItemProvider
import androidx.compose.foundation.lazy.LazyListState as ListScrollState
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.window.layout.SidecarWindowBackend.WindowLayoutChangeCallbackWrapper as ListenerEntry
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt
import androidx.compose.ui.Modifier.Node
import kotlin.reflect.jvm.internal.impl.name.Name
import androidx.compose.ui.node.NodeCoordinator
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.LayoutNodeLayoutDelegate.MeasurePassDelegate as PlaceRequest
import androidx.compose.ui.node.LayoutNodeLayoutDelegate as PlaceTask
import androidx.compose.ui.node.SemanticsModifierNode as SemanticsNode
import androidx.compose.ui.node.requireOwner
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.IntOffset
import app.rallara.ChannelPagingSource
import com.datadog.android.core.internal.persistence.file.FilePersistenceConfig as PersistenceConfig
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance
import kotlin.ranges.IntRange
import records.RecordData
import records.RecordEntry
import records.RecordType
import reflection.ArgumentJavaType
import reflection.MemberRenderers
import kotlin.reflect.jvm.internal.KFunctionImpl as ReflectFunction
import kotlin.reflect.jvm.internal.KTypeImpl as ReflectType
import kotlin.reflect.jvm.internal.RuntimeTypeMapper as SignatureMapper
import reflection.TypeArgumentsLoader
import androidx.compose.ui.layout.LayoutCoordinates as RelocationNode
import com.github.kittinunf.fuel.core.Response as Request
import com.github.kittinunf.fuel.core.Deserializable as RequestHandler
import runtime.CompositionHandle
import runtime.CompositionHost
import androidx.compose.runtime.ControlledComposition as ReadObserver
import androidx.compose.runtime.State as ValueState
import androidx.compose.ui.semantics.SemanticsConfiguration as SemanticsConfig
import sessions.SessionManager
import com.google.android.material.slider.Slider.OnChangeListener as ChangeListener
import kotlin.reflect.jvm.internal.impl.storage.StorageManager
import androidx.compose.ui.focus.FocusTargetNode as TargetNode
import kotlin.reflect.jvm.internal.impl.types.TypeProjection
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.request.ChainTask
import com.permissionx.guolindev.request.PermissionBuilder
import androidx.work.impl.constraints.trackers.ConstraintTracker
import app.callbacks.LibraryMembers
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor

/** 공용 위임 0-arity 람다 디스패처. */
class DispatchFunction0(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * Builds kind 8 with the ref as first and the node as second, which is the order runAction's
     * branch 8 casts them in.
     */
    internal constructor(node: LayoutNode, ref: Ref.ObjectRef<*>) : this(8, ref, node)

    /**
     * Kinds that only cause side effects delegate to runAction and yield Unit; kinds 7, 18 and any
     * other unlisted value fall to the final branch and build a descriptor.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> {
            runAction()
            Unit
        }
        1 -> {
            val content = (first as ValueState<*>).value as ListContent
            val state = second as ListScrollState
            // Compose foundation's LazyList item provider; 1.7.5's lambda also captures the list's item scope.
            val range = state.nearestRange
            // The key-index map covers only the state's current nearest range, so it has to be
            // built from the same content instance that is passed to the provider.
            ListItemProvider(state, content, LazyItemScopeImpl(), RangeKeyIndexMap(range, content))
        }
        2 -> {
            // Explicit bounds win; otherwise the coordinates' own size becomes a rect at the
            // origin, and detached coordinates give null.
            val bounds = first as Bounds?
            bounds
                ?: (second as RelocationNode).takeIf { it.isAttached }?.let {
                    // For example, an attached size of 100 by 40 yields Rect(0, 0, 100, 40).
                    it.size.toSize().toRect()
                }
        }
        3, 4, 5, 6, 8, 9, 10 -> {
            runAction()
            Unit
        }
        11 -> {
            val context = first as Context
            // Resolves the store's name reflectively and appends the preferences suffix, so a
            // store named settings maps to filesDir/datastore/settings.preferences_pb under the
            // application context rather than the given one.
            val fileName = LibraryMembers.field(PreferencesStoreSpec::class.java, "name", second as PreferencesStoreSpec) as String + ".preferences_pb"
            File(context.applicationContext.filesDir, "datastore/$fileName")
        }
        12, 13 -> {
            runAction()
            Unit
        }
        14, 15, 16 -> buildMessage()
        17 -> {
            // Fuel's Request.response onSuccess: the deserializable captured by that lambda reads the response.
            val handler = LibraryMembers.field(first!!.javaClass, "\$deserializable", first) as RequestHandler<*>
            handler.deserialize(second as Request)
        }
        19 -> {
            second as ByteArrayInputStream
        }
        20 -> {
            // Copies only the primary and secondary values from the data into a fresh entry of the
            // given type.
            val entry = RecordEntry(first as RecordType)
            val data = second as RecordData
            entry.primary = data.primary()
            entry.secondary = data.secondary()
            entry
        }
        21, 22, 23, 24 -> {
            runAction()
            Unit
        }
        25 -> {
            val vm = first as BroadcastViewModel
            val eventQueue = vm.eventQueue
            // A view model with no last title fails here with IllegalArgumentException before any
            // paging source is created.
            val str = vm.lastTitle ?: throw IllegalArgumentException("Required value was null.")
            ChannelPagingSource(eventQueue, str, second as String)
        }
        26 -> {
            val function = first as ReflectFunction
            val container = function.container
            val name = second as String
            // The JVM signature stored on the function is read reflectively and compared textually
            // against each candidate's mapped signature.
            val signature = LibraryMembers.field(ReflectFunction::class.java, "signature", function) as String
            val members: Collection<*>
            val matching = ArrayList<Any?>()
            // JVM 시그니처가 일치하는 멤버만 고른다
            if (name == "<init>") {
                // The name <init> selects constructors; any other name looks up functions by that
                // identifier.
                members = container.constructorDescriptors.toList()
                for (member in members) {
                    val constructor = member as ConstructorDescriptor
                    val memberSignature = if (constructor.isPrimary) {
                        val owner = constructor.containingDeclaration
                        if (InlineClassesUtilsKt.isInlineClass(owner)) {
                            val raw = SignatureMapper.mapSignature(constructor).asString()
                            // An inline class's primary constructor maps to a constructor-impl
                            // method returning void, and the check rejects any other shape with
                            // IllegalArgumentException.
                            require(raw.startsWith("constructor-impl") && raw.endsWith(")V")) {
                                "Invalid signature of $constructor: $raw"
                            }
                            val classId = DescriptorUtilsKt.getClassId(constructor.containingDeclaration)!!
                            // The trailing V is replaced by the owner's mapped class, so
                            // constructor-impl(I)V becomes constructor-impl(I) followed by that
                            // class, matching a signature that returns the inline class.
                            raw.removeSuffix("V") + ClassMapperLite.mapClass(classId.asString())
                        } else {
                            SignatureMapper.mapSignature(constructor).asString()
                        }
                    } else {
                        SignatureMapper.mapSignature(constructor).asString()
                    }
                    if (memberSignature == signature) {
                        matching.add(member)
                    }
                }
            } else {
                members = container.getFunctions(Name.identifier(name))
                for (member in members) {
                    if (SignatureMapper.mapSignature(member as FunctionDescriptor).asString() == signature) {
                        matching.add(member)
                    }
                }
            }
            // Resolution must be unambiguous: zero or several matches throw, listing every
            // candidate with the same name, or saying none were found when the rendered list is
            // empty.
            if (matching.size != 1) {
                val rendered = members.joinToString("\n", transform = MemberRenderers.DESCRIPTION)
                throw ReflectionError(
                    "Function '$name' (JVM signature: $signature) not resolved in $container:" +
                        if (rendered.length == 0) " no members found" else "\n$rendered",
                )
            }
            matching.single() as FunctionDescriptor
        }
        27 -> {
            val type = first as ReflectType
            val arguments = type.type.arguments
            // A type without arguments returns an empty list without creating the lazy loader.
            if (arguments.isEmpty()) {
                emptyList<Any?>()
            } else {
                // PUBLICATION lets concurrent callers compute the parameterized types, but only
                // one result is kept, and every argument of this type shares that single lazy
                // value.
                val parameterizedTypes = lazy(LazyThreadSafetyMode.PUBLICATION, TypeArgumentsLoader(type, 0))
                // When no Java-type function was captured, every argument type is created without
                // a Java type supplier.
                val computeJavaType = second as NoArgFunction?
                arguments.mapIndexed { index, value ->
                    val argument = value as TypeProjection
                    if (argument.isStarProjection()) {
                        KTypeProjection.STAR
                    } else {
                        val argumentType = ReflectType(
                            argument.getType(),
                            if (computeJavaType == null) null else ArgumentJavaType(type, index, parameterizedTypes),
                        )
                        // Projection kinds are mapped by ordinal, so 0, 1 and 2 become invariant,
                        // in and out; any other ordinal throws.
                        when (argument.projectionKind.ordinal) {
                            0 -> KTypeProjection(KVariance.INVARIANT, argumentType)
                            1 -> KTypeProjection(KVariance.IN, argumentType)
                            2 -> KTypeProjection(KVariance.OUT, argumentType)
                            else -> throw NoWhenBranchMatchedException()
                        }
                    }
                }
            }
        }
        28 -> buildMessage()
        else -> {
            val scope = first as InterfaceScope
            // The containing declaration is computed by invoking the factory's own stored function
            // on its module descriptor.
            val containerFactory = LibraryMembers.field(InterfaceScope::class.java, "computeContainingDeclaration", scope) as (Any?) -> Any?
            val module = LibraryMembers.field(InterfaceScope::class.java, "moduleDescriptor", scope) as ModuleDescriptor
            val container = containerFactory.invoke(module) as DeclarationDescriptor
            val supertypes = listOf(module.builtIns.anyType)
            val storage = second as StorageManager
            // Creates an abstract interface with Any as its sole supertype and no source element,
            // backed by the supplied storage manager.
            val result = ClassDescriptorImpl(
                container,
                LibraryMembers.field(InterfaceScope::class.java, "CLONEABLE_NAME", null) as Name,
                Modality.ABSTRACT,
                ClassKind.INTERFACE,
                supertypes,
                SourceElement.NO_SOURCE,
                false,
                storage,
            )
            // The member scope needs the descriptor itself, so initialize can only run after
            // construction; it registers no constructors and no primary constructor.
            result.initialize(CloneableClassScope(storage, result), emptySet(), null)
            result
        }
    }

    /**
     * Produces the message text for kinds 14, 15, 16 and 28; kind 28 uses the final branch.
     */
    fun buildMessage(): String = when (kind) {
        14 -> {
            val name = first as String
            val stackCapture = second as Throwable
            val writer = StringWriter()
            // The captured throwable is only used for its stack trace, which is printed into the
            // writer.
            stackCapture.printStackTrace(PrintWriter(writer))
            // Locale.US keeps the formatting independent of the device locale, and dropping the
            // first line removes the throwable's own description so that only the frames remain.
            String.format(
                Locale.US,
                "SDK instance with name %s is not found, returning no-op implementation."
                    + " Please make sure to call Datadog.initialize([instanceName]) before getting the instance."
                    + " SDK instance was requested from:\n%s",
                name,
                writer.toString().lines().drop(1).joinToString("\n"),
            )
        }
        15 -> {
            val from = first as ConsentState
            val to = second as ConsentState
            "Unexpected consent migration from " + from + " to " + to
        }
        16 -> {
            (first as File).path
            second as PersistenceConfig
            throw NullPointerException()
        }
        else -> {
            // Renders an annotation as @ plus the canonical class name and its entries in
            // parentheses; an empty map still gives empty parentheses, such as @a.B().
            val annotationClass = first as Class<*>
            val values = second as Map<*, *>
            val builder = StringBuilder()
            builder.append('@')
            builder.append(annotationClass.canonicalName)
            // Each map entry is rendered by AnnotationRenderers.ENTRY and joined with a comma and
            // a space.
            values.entries.joinTo(builder, ", ", "(", ")", transform = AnnotationRenderers.ENTRY)
            builder.toString()
        }
    }

    /**
     * Runs the side-effect bodies for the kinds that invoke routes here; kind 24 reaches the final
     * branch.
     */
    fun runAction() {
        when (kind) {
            0 -> {
                // Compose foundation's FocusablePinnableContainerNode.retrievePinnableContainer block.
                (first as Ref.ObjectRef<Any?>).element = (second as ObservedNode).currentValueOf(LocalPinnableContainer)
            }
            3 -> {
                val host = first as CompositionHost
                // The cast only asserts the handle's type; the host is then updated with two null
                // arguments.
                second as CompositionHandle
                CompositionHost.update(host, null, null)
            }
            4 -> {
                // Compose runtime's Recomposer.performRecompose block: every modified value is recorded as written.
                val set = first as IdentitySet<Any>
                val observer = second as ReadObserver
                // Visits every element of the set, recording a write of each one with the
                // observer.
                set.forEach { observer.recordWriteOf(it) }
            }
            5 -> {
                // Compose's CacheDrawModifierNodeImpl (file-private) builds its draw cache by its block.
                (LibraryMembers.call(first!!.javaClass, "getBlock", first) as (CacheDrawScope) -> Any?).invoke(second as CacheDrawScope)
            }
            6 -> {
                // Compose ui's FocusTargetNode.invalidateFocus block.
                (first as Ref.ObjectRef<Any?>).element = (second as TargetNode).fetchFocusProperties()
            }
            8 -> {
                // Compose ui's LayoutNode.collapsedSemantics block: the chain is walked from its tail.
                val nodes = (second as LayoutNode).nodes
                val ref = first as Ref.ObjectRef<Any?>
                // 시맨틱 노드를 차례로 돌며 설정을 모은다
                if ((nodes.head.aggregateChildKindSet and 8) != 0) {
                    var node: Node? = nodes.tail
                    while (node != null) {
                        if ((node.kindSet and 8) != 0) {
                            var current: Node? = node
                            var stack: NodeStack<Node>? = null
                            while (current != null) {
                                if (current is SemanticsNode) {
                                    // A clearing node replaces the shared config with a fresh one,
                                    // which drops whatever nodes nearer the tail had applied.
                                    if (current.shouldClearDescendantSemantics) {
                                        val config = SemanticsConfig()
                                        ref.element = config
                                        config.isClearingSemantics = true
                                    }
                                    if (current.shouldMergeDescendantSemantics) {
                                        (ref.element as SemanticsConfig).isMergingSemanticsOfDescendants = true
                                    }
                                    with(current) { (ref.element as SemanticsConfig).applySemantics() }
                                } else if ((current.kindSet and 8) != 0 && current is DelegatingNode) {
                                    var delegate = current.delegate
                                    var count = 0
                                    while (delegate != null) {
                                        if ((delegate.kindSet and 8) != 0) {
                                            count++
                                            if (count == 1) {
                                                current = delegate
                                            } else {
                                                if (stack == null) {
                                                    // The stack is created lazily with room for 16, so
                                                    // chains whose delegates match at most once never
                                                    // allocate it.
                                                    stack = NodeStack(arrayOfNulls<Node>(16), 0)
                                                }
                                                if (current != null) {
                                                    stack.add(current)
                                                    current = null
                                                }
                                                stack.add(delegate)
                                            }
                                        }
                                        delegate = delegate.child
                                    }
                                    if (count == 1) {
                                        // With exactly one matching delegate, the loop continues
                                        // with that delegate as the current node instead of
                                        // popping the stack.
                                        continue
                                    }
                                }
                                // Pops the most recently pushed node, so delegates A and C pushed
                                // in that order are processed C first, then A.
                                current = stack?.let { if (it.size == 0) null else it.removeAt(it.lastIndex) }
                            }
                        }
                        node = node.parent
                    }
                }
            }
            9 -> {
                // Compose ui's MeasurePassDelegate.placeOuterCoordinatorBlock, through its private fields.
                val task = first as PlaceTask
                val parent = task.outerCoordinator.wrappedBy
                // The outer coordinator of the root has no wrapping coordinator, so its placement
                // scope comes from the node's owner instead.
                val scope = parent?.placementScope ?: (LibraryMembers.field(PlaceTask::class.java, "layoutNode", task) as LayoutNode).requireOwner().placementScope
                val request = second as PlaceRequest
                val layerBlock = LibraryMembers.field(PlaceRequest::class.java, "placeOuterCoordinatorLayerBlock", request) as ((GraphicsLayerScope) -> Unit)?
                val position = IntOffset(LibraryMembers.field(PlaceRequest::class.java, "placeOuterCoordinatorPosition", request) as Long)
                val zIndex = LibraryMembers.field(PlaceRequest::class.java, "placeOuterCoordinatorZIndex", request) as Float
                // A null layer block means placing without a graphics layer; otherwise the block
                // configures the layer at placement.
                if (layerBlock == null) {
                    with(scope) { task.outerCoordinator.place(position, zIndex) }
                } else {
                    with(scope) { task.outerCoordinator.placeWithLayer(position, zIndex, layerBlock) }
                }
            }
            10 -> {
                // Compose's NodeCoordinator.drawContainedDrawModifiers (private), with no parent layer.
                LibraryMembers.call(NodeCoordinator::class.java, "drawContainedDrawModifiers", first as NodeCoordinator, second as Canvas, null)
            }
            12 -> {
                (first as ListenerEntry).callback.accept(second as InfoUpdate)
            }
            13 -> {
                val tracker = LibraryMembers.field(ConstraintController::class.java, "tracker", first) as ConstraintTracker<*>
                val listener = second as ConstraintListener<*>
                val listeners = LibraryMembers.field(ConstraintTracker::class.java, "listeners", tracker) as MutableSet<Any?>
                // The listener set is changed under the tracker's own lock; a null lock throws
                // NullPointerException at the !!.
                synchronized(LibraryMembers.field(ConstraintTracker::class.java, "lock", tracker)!!) {
                    // Tracking stops only when this removal actually emptied the set; removing a
                    // listener that is not present changes nothing.
                    if (listeners.remove(listener) && listeners.isEmpty()) {
                        tracker.stopTracking()
                    }
                }
            }
            21 -> {
                val fragment = first as InvisibleFragment
                val grantResults = second as Map<String, Boolean>
                // Everything in this branch is skipped unless the reflective checkForGC call
                // returns exactly true.
                if (LibraryMembers.call(InvisibleFragment::class.java, "checkForGC", fragment) == true) {
                    val pb = LibraryMembers.field(InvisibleFragment::class.java, "pb", fragment) as PermissionBuilder
                    val task = LibraryMembers.field(InvisibleFragment::class.java, "task", fragment) as ChainTask
                    // Granted permissions are rebuilt from these results, while the denied sets
                    // keep their earlier contents and are only adjusted.
                    pb.grantedPermissions.clear()
                    val showReasonList = ArrayList<String>()
                    val forwardList = ArrayList<String>()
                    for ((permission, granted) in grantResults) {
                        if (granted) {
                            pb.grantedPermissions.add(permission)
                            pb.deniedPermissions.remove(permission)
                            pb.permanentDeniedPermissions.remove(permission)
                        } else if (fragment.shouldShowRequestPermissionRationale(permission)) {
                            showReasonList.add(permission)
                            pb.deniedPermissions.add(permission)
                        } else {
                            forwardList.add(permission)
                            pb.permanentDeniedPermissions.add(permission)
                            pb.deniedPermissions.remove(permission)
                        }
                    }
                    val deniedList = ArrayList<String>()
                    deniedList.addAll(pb.deniedPermissions)
                    deniedList.addAll(pb.permanentDeniedPermissions)
                    // 이미 허용된 권한은 허용 목록으로 옮긴다
                    for (permission in deniedList) {
                        // Rechecks every denied and permanently denied permission, and any that is
                        // granted by now is moved into the granted set.
                        if (PermissionX.isGranted(fragment.requireContext(), permission)) {
                            pb.deniedPermissions.remove(permission)
                            pb.grantedPermissions.add(permission)
                        }
                    }
                    // Finishes when the count of granted permissions equals the count of normal
                    // permissions; for example, with two normal permissions and only one granted,
                    // the callbacks below are considered.
                    if (pb.grantedPermissions.size == pb.normalPermissions.size) {
                        task.finish()
                    } else {
                        // The explain-reason callback takes precedence when any denial had a
                        // rationale, and the permanent denials are held in the temporary set for a
                        // later pass.
                        val callbackInvoked = if (pb.explainReasonCallback != null && showReasonList.isNotEmpty()) {
                            pb.explainReasonCallback!!.onExplainReason(
                                task.explainScope,
                                ArrayList(pb.deniedPermissions),
                            )
                            pb.tempPermanentDeniedPermissions.addAll(forwardList)
                            true
                        } else if (pb.forwardToSettingsCallback != null &&
                            (forwardList.isNotEmpty() || pb.tempPermanentDeniedPermissions.isNotEmpty())
                        ) {
                            pb.tempPermanentDeniedPermissions.clear()
                            pb.forwardToSettingsCallback!!.onForwardToSettings(
                                task.forwardScope,
                                ArrayList(pb.permanentDeniedPermissions),
                            )
                            true
                        } else {
                            false
                        }
                        // The task finishes unless a callback ran and a dialog was shown; the flag
                        // is then reset for the next request.
                        if (!callbackInvoked || !pb.showDialogCalled) {
                            task.finish()
                        }
                        pb.showDialogCalled = false
                    }
                }
            }
            22 -> {
                val slider = first as Slider
                val listener = second as ChangeListener
                slider.removeOnChangeListener(listener)
            }
            23 -> {
                val capsulesDetailsFragment = first as CapsulesDetailsFragment
                val holder = second as RecyclerView.ViewHolder
                val capsuleFiles = capsulesDetailsFragment.capsuleFiles
                val arrayList = capsuleFiles.value as ArrayList<*>?
                if (arrayList != null) {
                    // Assumes a valid adapter position; a position of -1 or one past the end of
                    // the list throws.
                    if ((arrayList[holder.adapterPosition] as File).delete()) {
                        arrayList.removeAt(holder.adapterPosition)
                        // After a successful delete, the live data is reloaded from
                        // listCapsuleFiles, replacing the list that was just trimmed.
                        capsuleFiles.value = capsulesDetailsFragment.listCapsuleFiles()
                        Toast.makeText(
                            capsulesDetailsFragment.context,
                            capsulesDetailsFragment.getString(R.string.file_deleted),
                            Toast.LENGTH_SHORT,
                        ).show()
                    }
                    else {
                        Toast.makeText(
                            capsulesDetailsFragment.context,
                            capsulesDetailsFragment.getString(R.string.file_deleted_error),
                            Toast.LENGTH_SHORT,
                        ).show()
                    }
                }
            }
            else -> {
                val manager = first as SessionManager
                val listener = second as SessionListener
                // The listener is removed before the refresh, so the notifier sees the updated
                // listener set.
                manager.listeners.remove(listener)
                manager.notifier.refresh()
            }
        }
    }
}
