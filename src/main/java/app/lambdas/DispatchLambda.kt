/*
 * Packs many small callbacks into one class: the integer caseId picks the behaviour, and three
 * untyped captured slots hold its inputs, each cast to the type that case expects. The Function1
 * entry point routes by case. Layout cases 4 to 7 go to the PlacementScope overload, cases 0 and 9
 * build a DisposableEffectResult through createResult, and error cases 12, 16, 18 and 19 go
 * through handleError, which switches on caseId again. A case whose captured values do not match
 * fails with ClassCastException, so the creator must pair each caseId with slots in exactly the
 * order its branch reads them.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, kotlinx.coroutines.InternalCoroutinesApi::class)

package app.lambdas

import android.net.Uri
import android.view.ViewTreeObserver
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.compose.foundation.layout.rowColumnParentData
import androidx.compose.ui.node.requireOwner
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.compose.animation.EnterExitState
import androidx.compose.animation.EnterTransitionImpl
import androidx.compose.animation.ExitTransitionImpl
import appnavigation.Destination
import app.capsule.SwishUser
import app.capsule2.SettingsStore
import app.signup.CallbackSuccessListener
import app.signup.LoggingFailureListener
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.BufferedChannel
import kotlinx.coroutines.channels.CHANNEL_CLOSED
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ChannelResult
import com.google.firebase.firestore.FirebaseFirestore
import com.velvetro.swishLive.ui.signup.SignUpFragment
import kotlinx.coroutines.handleCoroutineException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.internal.callUndeliveredElementCatchingException
import kotlinx.coroutines.launch
import device.DeviceInfoProvider
import devicesync.DeviceSaveCallback
import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.draganddrop.DragAndDropModifierNode
import androidx.compose.ui.draganddrop.DragAndDropNode
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.node.requireLayoutNode
import androidx.navigation.fragment.FragmentNavigator
import androidx.compose.ui.geometry.Offset
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.gestures.ScrollingLogic
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import kotlin.NoWhenBranchMatchedException
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.reflect.KMutableProperty0
import androidx.compose.foundation.layout.FlowLineMeasurePolicy
import androidx.compose.foundation.layout.OffsetNode
import androidx.compose.foundation.layout.OffsetPxNode
import androidx.compose.foundation.layout.PaddingValuesModifier as PaddingValuesNode
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.foundation.lazy.LazyListItemProvider
import androidx.compose.foundation.lazy.LazyListState
import logging.Log2
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.Placeable.PlacementScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.NavigatorState
import androidx.compose.ui.node.TraversableNode
import androidx.compose.ui.node.TraversableNode.Companion.TraverseDescendantsAction as TraversalAction
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State
import androidx.compose.runtime.saveable.SaveableStateHolderImpl.RegistryHolder
import kotlinx.coroutines.selects.SelectImplementation
import kotlinx.coroutines.selects.SelectInstance
import android.view.ViewTreeObserver.OnPreDrawListener as PreDrawSizeListener
import coil.size.RealViewSizeResolver
import coil.size.ViewSizeResolver

/**
 * One-argument lambda whose behaviour is selected by [caseId];
 * [arg1], [arg2] and [arg3] are the values it captured.
 */
@Suppress("UNCHECKED_CAST")
class DispatchLambda(
    @JvmField val caseId: Int,
    @JvmField val arg1: Any?,
    @JvmField val arg2: Any?,
    @JvmField val arg3: Any?,
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /** Places the captured placeable(s) for the layout cases. */
    fun invoke(v: PlacementScope) {
        // Case 7 reaches the else branch here, because invoke(Any?) sends cases 4 to 7 to this
        // method.
        when (caseId) {
            4 -> {
                val node = arg1 as OffsetNode
                with(v) {
                    with(arg3 as MeasureScope) {
                        // With rtlAware set, placeRelative mirrors x in a right-to-left layout,
                        // while place ignores direction; both round the node's dp offsets to
                        // pixels in the measure scope.
                        if (node.rtlAware) {
                            (arg2 as Placeable).placeRelative(node.x.roundToPx(), node.y.roundToPx())
                        } else {
                            (arg2 as Placeable).place(node.x.roundToPx(), node.y.roundToPx())
                        }
                    }
                }
                return
            }
            5 -> {
                val node = arg1 as OffsetPxNode
                // The node's offset is computed in the measure scope's density.
                val offset = node.offset.invoke(arg3 as MeasureScope)
                with(v) {
                    if (node.rtlAware) {
                        (arg2 as Placeable).placeRelativeWithLayer(offset.x, offset.y)
                    } else {
                        (arg2 as Placeable).placeWithLayer(offset.x, offset.y)
                    }
                }
                return
            }
            // The content sits at the left and top padding. calculateLeftPadding picks start or
            // end by layout direction, so with start 8.dp and end 16.dp it gives 8.dp in
            // left-to-right and 16.dp in right-to-left.
            6 -> {
                with(v) {
                    with(arg2 as MeasureScope) {
                        (arg1 as Placeable).place(
                            (arg3 as PaddingValuesNode).paddingValues.calculateLeftPadding(layoutDirection).roundToPx(),
                            (arg3 as PaddingValuesNode).paddingValues.calculateTopPadding().roundToPx(),
                        )
                    }
                }
                return
            }
            else -> {
                // A row or column line sized to its content: arg1 its measure policy, arg2 its
                // placeables, arg3 the measure scope; the policy's arrangement gives the main-axis
                // positions and its alignment the cross-axis ones.
                val helper = arg1 as FlowLineMeasurePolicy
                val placeables = arg2 as Array<Placeable?>
                val resolved = arg3 as MeasureScope
                // Null slots count as size 0 here, so they add nothing to the total passed below.
                val sizes = IntArray(placeables.size) { i -> placeables[i]?.let { with(helper) { it.mainAxisSize() } } ?: 0 }
                val mainAxisPosition = IntArray(placeables.size)
                // The arrangement fills mainAxisPosition from the summed sizes; for example, sizes
                // 30 and 50 packed from the start give positions 0 and 30.
                helper.populateMainAxisPositions(sizes.sum(), sizes, mainAxisPosition, resolved)
                // The line's cross size is the largest child cross size, or 0 when the array is
                // empty, and each child is then aligned within it.
                val min = placeables.maxOfOrNull { if (it == null) 0 else with(helper) { it.crossAxisSize() } } ?: 0
                for (i in placeables.indices) {
                    val current = placeables[i]
                    // Unlike the sizing steps above, placement needs every slot filled and throws
                    // IllegalStateException on a null one.
                    checkNotNull(current)
                    val placementOffset =
                        helper.getCrossAxisPosition(current, current.rowColumnParentData, min, resolved.layoutDirection, 0)
                    // A horizontal line lays out along x, so the cross axis is the height.
                    with(v) {
                        if (helper.isHorizontal) {
                            current.place(mainAxisPosition[i], placementOffset)
                        } else {
                            current.place(placementOffset, mainAxisPosition[i])
                        }
                    }
                }
                return
            }
        }
    }

    /**
     * Routes by caseId and returns whatever the chosen case produces, which is Unit for the
     * side-effect cases.
     */
    override fun invoke(p1: Any?): Any? {
        when (caseId) {
            0 -> return createResult()

            1 -> {
                val scope = p1 as GraphicsLayerScope
                val r = scope as ReusableGraphicsLayerScope
                // Missing states default to an opaque, unscaled layer with a centred origin. The
                // single state in arg2 drives both scaleX and scaleY, so scaling is uniform.
                val sx = (arg1 as State<Float>?)?.value ?: 1f
                r.alpha = sx
                val fy = (arg2 as State<Float>?)?.value ?: 1f
                r.scaleX = fy
                val cx = (arg2 as State<Float>?)?.value ?: 1f
                r.scaleY = cx
                val cy = (arg3 as State<TransformOrigin>?)?.value ?: TransformOrigin.Center
                r.transformOrigin = cy
                return Unit
            }

            2 -> {
                var origin: TransformOrigin? = null
                // Ordinals follow EnterExitState: 0 is PreEnter, 1 Visible and 2 PostExit. Before
                // entering, the enter transition's scale origin wins; after exiting, the exit's
                // wins; each falls back to the other.
                when ((p1 as EnterExitState).ordinal) {
                    0 -> {
                        origin = (arg2 as EnterTransitionImpl).data.scale?.transformOrigin
                            ?: (arg3 as ExitTransitionImpl).data.scale?.transformOrigin
                    }
                    1 -> origin = arg1 as TransformOrigin?
                    2 -> {
                        origin = (arg3 as ExitTransitionImpl).data.scale?.transformOrigin
                            ?: (arg2 as EnterTransitionImpl).data.scale?.transformOrigin
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
                // When no source gives an origin, the centre is used.
                return origin ?: TransformOrigin.Center
            }

            3 -> {
                val delta = (p1 as Number).toFloat()
                val scrollingLogic = arg1 as ScrollingLogic
                // reverseIfNeeded flips the sign on the way in and again on the way out, so
                // consumed uses the same direction convention as delta.
                val consumed = with(scrollingLogic) { (arg2 as ScrollScope).scrollBy(delta.reverseIfNeeded()).reverseIfNeeded() }
                // A partial consume ends the animation: with delta 10 and consumed 4 the job is
                // cancelled, while a full consume of 10 lets it go on.
                if (abs(consumed) < abs(delta)) {
                    (arg3 as Job).cancel(
                        CancellationException(
                            "Scroll animation cancelled because scroll was not consumed ($consumed < $delta)",
                            null,
                        )
                    )
                }
                return Unit
            }

            4, 5, 6, 7 -> {
                invoke(p1 as PlacementScope)
                return Unit
            }

            8 -> {
                val index = (p1 as Number).toInt()
                val itemProvider = (arg1 as Function0<*>).invoke() as LazyLayoutItemProvider
                // Valid indices run from 0 up to but not including itemCount: with 5 items, index
                // 5 or -1 throws before any coroutine starts. The item provider is read fresh from
                // arg1 on each call.
                if (index < 0 || index >= (itemProvider as LazyListItemProvider).itemCount)
                    throw IllegalArgumentException(
                        "Can't scroll to index $index, it is out of bounds [0, ${(itemProvider as LazyListItemProvider).itemCount})"
                    )
                (arg2 as CoroutineScope).launch {
                    (arg3 as LazyListState).scrollToItem(index)
                }
                // Returns true at once, while the scroll itself runs later in the launched
                // coroutine.
                return true
            }

            9 -> return createResult()

            10 -> {
                val child = p1 as DragAndDropModifierNode
                val accepted = arg1 as Ref.BooleanRef
                val previous = accepted.element
                val interested = child.acceptDragAndDropTransfer(arg2 as DragAndDropEvent)
                val parent = arg3 as DragAndDropModifierNode
                if (interested) {
                    // Interested children are registered with the owner's drag-and-drop manager so
                    // later drag events reach them.
                    parent.requireOwner().dragAndDropManager.registerNodeInterest(child)
                }
                // The flag is an OR across all visited children, so one interested child makes it
                // true and later ones cannot reset it. Traversal always continues, so every child
                // is asked.
                accepted.element = previous or interested
                return TraversalAction.ContinueTraversal
            }

            11 -> {
                val dragAndDropReceiver = p1 as TraversableNode
                // Nodes that are not drag-and-drop nodes, or are not registered as interested, are
                // skipped.
                if (dragAndDropReceiver is DragAndDropNode) {
                    val dragAndDropManager = (arg2 as DragAndDropModifierNode).requireOwner().dragAndDropManager
                    val contains = dragAndDropManager.isInterestedNode(dragAndDropReceiver)
                    if (contains) {
                        val event = arg3 as DragAndDropEvent
                        val position = Offset(event.dragEvent.x, event.dragEvent.y)
                        // The position must fall inside the receiver's attached bounds in the root.
                        val coordinates = dragAndDropReceiver.takeIf { it.node.isAttached }?.requireLayoutNode()?.coordinates?.takeIf { it.isAttached }
                        val origin = coordinates?.positionInRoot()
                        // The test is inclusive on both edges: with origin (100, 50) and size 200
                        // by 100, a drop at (300, 150) still hits, but (301, 150) does not. A
                        // detached node or detached coordinates give null and never match.
                        if (coordinates != null && origin != null &&
                            position.x in origin.x..origin.x + coordinates.size.width &&
                            position.y in origin.y..origin.y + coordinates.size.height
                        ) {
                            val resultHolder = arg1 as Ref.ObjectRef<Any?>
                            resultHolder.element = dragAndDropReceiver
                            // The first matching receiver is stored in arg1 and the traversal
                            // stops, so later nodes are not checked.
                            return TraversalAction.CancelTraversal
                        }
                    }
                }
                return TraversalAction.ContinueTraversal
            }

            12 -> {
                handleError(p1 as Throwable)
                return Unit
            }

            13 -> {
                val entry = p1 as NavBackStackEntry
                var result: Any? = null
                val destination = entry.destination
                if (destination != null) {
                    // arg3 is the navigator's state, which keeps its back stack entries.
                    val navigator = arg1 as Navigator<androidx.navigation.NavDestination>
                    val arguments = entry.arguments
                    val navOptions = arg2 as NavOptions?
                    val navigated = navigator.navigate(destination, arguments, navOptions, null)
                    if (navigated != null) {
                        // The same destination reuses the entry as it is. A different destination
                        // gets a fresh entry whose arguments have the new destination's defaults
                        // merged in.
                        if (navigated == destination) {
                            result = entry
                        } else {
                            val state = arg3 as NavigatorState
                            val args = navigated.addInDefaultArgs(entry.arguments)
                            result = state.createBackStackEntry(navigated, args)
                        }
                    }
                }
                return result
            }

            14 -> {
                val lifecycleOwner = p1 as LifecycleOwner?
                val navigator = arg1 as FragmentNavigator
                val fragment = arg2 as Fragment
                var exists = false
                // pendingOps holds pairs keyed by fragment tag; a match means the fragment still
                // has a pending operation, and then no observer is added.
                for (op in navigator.pendingOps) {
                    if ((op as Pair<*, *>).first == fragment.tag) {
                        exists = true
                        break
                    }
                }
                if (lifecycleOwner != null && !exists) {
                    val lifecycle = fragment.viewLifecycleOwner.lifecycle
                    // The observer is added only while the fragment's view lifecycle is at CREATED
                    // or later and the lifecycle owner passed in is non-null.
                    if (lifecycle.currentState.compareTo(Lifecycle.State.CREATED) >= 0) {
                        // arg3 is the observer the navigator made for the fragment's back stack entry.
                        lifecycle.addObserver(arg3 as LifecycleObserver)
                    }
                }
                return Unit
            }

            15 -> {
                // The captured update (arg1) runs on the scope with the two captured values.
                return (arg1 as Function3<Any?, Any?, Any?, Any?>).invoke(p1, arg2, arg3)
            }

            17 -> {
                val signUpFragment = arg1 as SignUpFragment
                val uid = (arg2 as FirebaseUser).uid
                val channels = SignUpFragment.DEFAULT_FLAGS
                val deviceInfo = DeviceInfoProvider.current()
                // The device record is merged into Users/uid/Devices/deviceUID, so existing fields
                // survive. The attached listeners handle success and failure, and the rest of the
                // method carries on without waiting for them.
                val docRef = FirebaseFirestore.getInstance().collection("Users").document(uid)
                docRef.collection("Devices")
                    .document(deviceInfo.deviceUID)
                    .set(deviceInfo, SetOptions.merge())
                    .addOnSuccessListener(CallbackSuccessListener(1, DeviceSaveCallback.INSTANCE))
                    .addOnFailureListener(LoggingFailureListener(0))
                val state = arg3 as SwishUser
                // A user with no uuid is only logged and is not stored in the view model; the
                // navigation below happens either way.
                if (state.uuid == null) Log2.logger.log("SignInPresenter can't get user uuid.")
                else signUpFragment.authViewModel.setUser(state)

                val bundle = bundleOf(Pair("showPaywall", true))
                // The after-sign-up screen receives showPaywall set to true, and the fragment is
                // then put into its loading state.
                SettingsStore.navigate(
                    signUpFragment.findNavController(),
                    Destination.AFTER_SIGN_UP,
                    bundle,
                )
                signUpFragment.setLoading(true)
                return Unit
            }

            // Cases 18 and 19 both hand their error to handleError, where 19 takes the else
            // branch.
            18, 19 -> {
                handleError(p1 as Throwable)
                return Unit
            }

            16 -> {
                handleError(p1 as Throwable)
                return Unit
            }

            else -> {
                // This branch serves every caseId not listed above.
                val uri = p1 as Uri?
                // arg1 is the editor save state's output URI property (the editor SDK itself is not
                // in this build).
                (arg1 as KMutableProperty0<Uri?>).set(uri)
                // The URI is stored first; then arg2 runs when it is null and arg3 runs otherwise,
                // so both callbacks can read the stored value.
                if (uri == null) {
                    (arg2 as Function0<*>).invoke()
                } else {
                    (arg3 as Function0<*>).invoke()
                }
                return Unit
            }
        }
    }

    /**
     * Builds the effect result for cases 0 and 9; each registers something now and undoes it in
     * dispose.
     */
    fun createResult(): DisposableEffectResult {
        return when (caseId) {
            0 -> {
                val dispatcher = arg1 as OnBackPressedDispatcher
                // Tying the callback to the lifecycle owner lets the dispatcher enable it only
                // while that owner is started, and dispose removes it outright.
                dispatcher.addCallback(arg2 as LifecycleOwner, arg3 as OnBackPressedCallback)
                object : DisposableEffectResult {
                    override fun dispose() {
                        (arg3 as OnBackPressedCallback).remove()
                    }
                }
            }
            else -> {
                // arg1: the state holder's registry holders and saved states, arg2 the key, arg3 the
                // key's registry holder.
                val holder = arg1 as Pair<MutableMap<Any, RegistryHolder>, MutableMap<Any, Map<String, List<Any?>>>>
                // Registering the same key a second time while the first is still active throws
                // IllegalArgumentException.
                require(!holder.first.containsKey(arg2)) { "Key $arg2 was used multiple times " }
                // The key's saved state is dropped from the map while its holder is active, and
                // dispose writes fresh state back through saveTo.
                holder.second.remove(arg2 as Any)
                val cached = holder.first
                val newObj = arg3 as RegistryHolder
                cached.put(arg2, newObj)
                // On dispose the holder's state is saved and its registry is dropped.
                object : DisposableEffectResult {
                    override fun dispose() {
                        // Saving before removal leaves the state in the saved map for the next
                        // registration of the same key.
                        newObj.saveTo(holder.second)
                        holder.first.remove(arg2)
                    }
                }
            }
        }
    }

    /**
     * Handles an error or an undelivered element for cases 12, 16, 18 and 19, reached only through
     * invoke.
     */
    fun handleError(e: Throwable) {
        when (caseId) {
            12 -> {
                (arg1 as Function1<Throwable, Any?>).invoke(e)
                // arg2 is the actor's message queue.
                val holder = arg2 as Channel<*>
                // Closing first stops new sends, so the drain below ends with the elements already
                // buffered.
                holder.close(e)
                // Hand every element still buffered in the channel to the callback.
                while (true) {
                    // tryReceive gives null once the closed channel is empty, which ends the loop;
                    // each element is passed on with the same error.
                    val element: Any? = holder.tryReceive().getOrNull()
                    if (element == null) break
                    (arg3 as Function2<Any?, Throwable, Any?>).invoke(element, e)
                }
            }

            16 -> {
                val resolver = arg1 as ViewSizeResolver<*>
                val observer = arg2 as ViewTreeObserver
                val listener = arg3 as PreDrawSizeListener
                // A ViewTreeObserver that is no longer alive throws on use, so in that case the
                // listener is removed from the view's current observer instead.
                if (observer.isAlive) observer.removeOnPreDrawListener(listener)
                else (resolver as RealViewSizeResolver<*>).view.viewTreeObserver.removeOnPreDrawListener(listener)
            }

            18 -> {
                // The closed marker is not a real element, so nothing is reported for it.
                if (arg1 !== CHANNEL_CLOSED) {
                    val bufferedElement = (arg2 as BufferedChannel<Any?>).onUndeliveredElement
                    val context: CoroutineContext = ((arg3 as SelectInstance<*>) as SelectImplementation<*>).context
                    // The channel's undelivered-element handler runs on the element, and any
                    // exception it throws goes to the coroutine exception handler of the select's
                    // context rather than being thrown here.
                    val unhandled =
                        bufferedElement?.callUndeliveredElementCatchingException(arg1, null)
                    if (unhandled != null) handleCoroutineException(context, unhandled)
                }
            }

            else -> {
                // Case 19 does the same with its handler, element and context captured directly in
                // arg1, arg2 and arg3.
                val result = arg1 as Function1<Any?, Unit>
                val actual = arg3 as CoroutineContext
                val unhandled =
                    result.callUndeliveredElementCatchingException(arg2, null)
                if (unhandled != null) handleCoroutineException(actual, unhandled)
            }
        }
    }
}
