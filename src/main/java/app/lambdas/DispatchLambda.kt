package app.lambdas

import android.net.Uri
import android.view.ViewTreeObserver
import androidx.activity.OnBackPressedDispatcher
import androidx.compose.ui.platform.q0_2
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import animation.EnterExitState
import animation.EnterTransitionImpl
import animation.ExitTransitionImpl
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
import draganddrop.DragAndDropEvent
import draganddrop.DragAndDropModifierNode
import draganddrop.DragAndDropNode
import fragmentnavigation.FragmentNavigator
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import geometry.Offsets
import gestures.ScrollScope
import gestures.ScrollingLogic
import graphics.GraphicsLayerScope
import graphics.ReusableGraphicsLayerScope
import graphics.TransformOrigin
import hittest.HitTests
import kotlin.NoWhenBranchMatchedException
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import layout.CrossAxisAlignment
import layout.OffsetNode
import layout.OffsetPxNode
import layout.PaddingValuesNode
import layout.RowColumnMeasureResult
import layout.RowColumnMeasurementHelper
import layout.RowColumnParentData
import lazylayout.LazyLayoutItemProvider
import lazylayout.ScrollToItemAction
import lazylist.LazyListItemProvider
import lazylist.LazyListState
import logging.Log2
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import measure.Measurable
import measure.MeasureScope
import measure.Placeable
import measure.PlacementScope
import navigation.NavBackStackEntry
import navigation.NavOptions
import navigation.Navigator
import navigationentry.BackStackEntries
import node.NodeOwners
import node.TraversableNode
import node.TraversalAction
import outline.Outlines
import runtime.DisposableEffectResult
import runtime.State
import saveable.RegistryDisposer
import saveable.RegistryHolder
import saveable.SaveableStateHolderImpl
import kotlinx.coroutines.selects.SelectImplementation
import kotlinx.coroutines.selects.SelectInstance
import sizeresolver.PreDrawSizeListener
import sizeresolver.RealViewSizeResolver
import sizeresolver.ViewSizeResolver
import transitionmodel.TransitionScope
import transitionmodel.TransitionValue
import transitions.TransitionCoordinator
import unit.LayoutDirection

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
        when (caseId) {
            4 -> {
                val node = arg1 as OffsetNode
                if (node.rtlAware) {
                    PlacementScope.placeRelative(v, arg2 as Placeable, (arg3 as MeasureScope).roundToPx(node.x), (arg3 as MeasureScope).roundToPx(node.y))
                } else {
                    PlacementScope.place(v, arg2 as Placeable, (arg3 as MeasureScope).roundToPx(node.x), (arg3 as MeasureScope).roundToPx(node.y))
                }
                return
            }
            5 -> {
                val node = arg1 as OffsetPxNode
                if (node.rtlAware) {
                    PlacementScope.placeRelative(v, arg2 as Placeable, (arg3 as MeasureScope).roundToPx(node.x), (arg3 as MeasureScope).roundToPx(node.y))
                } else {
                    PlacementScope.place(v, arg2 as Placeable, (arg3 as MeasureScope).roundToPx(node.x), (arg3 as MeasureScope).roundToPx(node.y))
                }
                return
            }
            6 -> {
                PlacementScope.place(
                    v,
                    arg1 as Placeable,
                    (arg2 as MeasureScope).roundToPx((arg3 as PaddingValuesNode).paddingValues.calculateLeftPadding((arg2 as MeasureScope).layoutDirection)),
                    (arg2 as MeasureScope).roundToPx((arg3 as PaddingValuesNode).paddingValues.calculateTopPadding()),
                )
                return
            }
            else -> {
                val helper = arg1 as RowColumnMeasurementHelper
                val conf = arg2 as RowColumnMeasureResult
                val resolved = (arg3 as MeasureScope).layoutDirection
                for (i in conf.startIndex until conf.endIndex) {
                    val current = helper.placeables[i]
                    checkNotNull(current)
                    var cell = (helper.measurables[i] as Measurable).parentData() as? RowColumnParentData
                    var fixAlignment: CrossAxisAlignment? = cell?.crossAxisAlignment
                    if (fixAlignment == null) fixAlignment = helper.crossAxisAlignment
                    val min = conf.crossAxisSize
                    // Orientation 1 lays out along x, so the cross axis is the height.
                    val size = if (helper.orientation == 1) current.height else current.width
                    val spaceAvailable = min - size
                    val alignmentSize =
                        fixAlignment.align(spaceAvailable, if (helper.orientation == 1) LayoutDirection.Ltr else resolved)
                    val placementOffset = alignmentSize
                    val mainAxisPosition = conf.mainAxisPositions
                    if (helper.orientation == 1) {
                        PlacementScope.place(v, current, mainAxisPosition[i - conf.startIndex], placementOffset)
                    } else {
                        PlacementScope.place(v, current, placementOffset, mainAxisPosition[i - conf.startIndex])
                    }
                }
                return
            }
        }
    }

    override fun invoke(p1: Any?): Any? {
        when (caseId) {
            0 -> return createResult()

            1 -> {
                val scope = p1 as GraphicsLayerScope
                val r = scope as ReusableGraphicsLayerScope
                val sx = (arg1 as State<Float>?)?.value ?: 1f
                r.setAlpha(sx)
                val fy = (arg2 as State<Float>?)?.value ?: 1f
                r.setScaleX(fy)
                val cx = (arg2 as State<Float>?)?.value ?: 1f
                r.setScaleY(cx)
                val cy = (arg3 as State<TransformOrigin>?)?.value?.packedValue ?: TransformOrigin.Center
                r.setTransformOrigin(cy)
                return Unit
            }

            2 -> {
                var origin: TransformOrigin? = null
                when ((p1 as EnterExitState).ordinal) {
                    0 -> {
                        (arg2 as EnterTransitionImpl).data.javaClass
                        (arg3 as ExitTransitionImpl).data.javaClass
                    }
                    1 -> origin = arg1 as TransformOrigin?
                    2 -> {
                        (arg3 as ExitTransitionImpl).data.javaClass
                        (arg2 as EnterTransitionImpl).data.javaClass
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
                return TransformOrigin(origin?.packedValue ?: TransformOrigin.Center)
            }

            3 -> {
                val delta = (p1 as Number).toFloat()
                val scrollSign = if ((arg1 as ScrollingLogic).forwardDirection) 1f else -1f
                val consumed = (arg2 as ScrollScope).scrollBy(scrollSign * delta) * scrollSign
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
                if (index < 0 || index >= (itemProvider as LazyListItemProvider).itemCount())
                    throw IllegalArgumentException(
                        "Can't scroll to index $index, it is out of bounds [0, ${(itemProvider as LazyListItemProvider).itemCount()})"
                    )
                (arg2 as CoroutineScope).launch(
                    block = ScrollToItemAction(arg3 as LazyListState, index, null),
                )
                return true
            }

            9 -> return createResult()

            10 -> {
                val child = p1 as DragAndDropModifierNode
                val accepted = arg1 as Ref.BooleanRef
                val previous = accepted.element
                val interested = child.acceptTransfer(arg2 as DragAndDropEvent)
                val parent = arg3 as DragAndDropModifierNode
                if (interested) {
                    (NodeOwners.requireOwner(parent).dragAndDropManager as q0_2).b.add(child)
                }
                accepted.element = previous or interested
                return true
            }

            11 -> {
                val dragAndDropReceiver = p1 as TraversableNode
                if (dragAndDropReceiver is DragAndDropNode) {
                    val dragAndDropManager = NodeOwners.requireOwner(arg2 as DragAndDropModifierNode).dragAndDropManager as q0_2
                    val contains = dragAndDropManager.b.contains(dragAndDropReceiver)
                    if (contains) {
                        val event = arg3 as DragAndDropEvent
                        val position = Offsets.of(event.dragEvent.x, event.dragEvent.y)
                        if (HitTests.containsPosition(dragAndDropReceiver, position)) {
                            val resultHolder = arg1 as Ref.ObjectRef<Any?>
                            resultHolder.element = dragAndDropReceiver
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
                    val navigator = arg1 as Navigator
                    val arguments = entry.arguments()
                    val navOptions = arg2 as NavOptions?
                    Outlines.consume(arg3)
                    val navigated = navigator.navigate(destination, arguments, navOptions)
                    if (navigated != null) {
                        if (navigated == destination) {
                            result = entry
                        } else {
                            val state = navigator.state()
                            val args = navigated.addInDefaultArgs(entry.arguments())
                            val controller = state.controller
                            result = BackStackEntries.create(controller.context, navigated, args, controller.hostLifecycleState(), controller.viewModel)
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
                for (op in navigator.pendingOps) {
                    if ((op as Pair<*, *>).first == fragment.tag) {
                        exists = true
                        break
                    }
                }
                if (lifecycleOwner != null && !exists) {
                    val lifecycle = fragment.viewLifecycleOwner.lifecycle
                    if (lifecycle.currentState.compareTo(Lifecycle.State.CREATED) >= 0) {
                        val backStackEntry = arg3 as NavBackStackEntry
                        lifecycle.addObserver(navigator.fragmentObserver.invoke(backStackEntry) as LifecycleObserver)
                    }
                }
                return Unit
            }

            15 -> {
                return TransitionCoordinator.update(arg1 as TransitionCoordinator, p1 as TransitionScope, arg2 as TransitionValue, arg3 as TransitionValue)
            }

            17 -> {
                val signUpFragment = arg1 as SignUpFragment
                val uid = (arg2 as FirebaseUser).uid
                val channels = SignUpFragment.DEFAULT_FLAGS
                val deviceInfo = DeviceInfoProvider.current()
                val docRef = FirebaseFirestore.getInstance().collection("Users").document(uid)
                docRef.collection("Devices")
                    .document(deviceInfo.deviceUID)
                    .set(deviceInfo, SetOptions.merge())
                    .addOnSuccessListener(CallbackSuccessListener(1, DeviceSaveCallback.INSTANCE))
                    .addOnFailureListener(LoggingFailureListener(0))
                val state = arg3 as SwishUser
                if (state.uuid == null) Log2.logger.log("SignInPresenter can't get user uuid.")
                else signUpFragment.authViewModel.setUser(state)

                val bundle = bundleOf(Pair("showPaywall", true))
                SettingsStore.navigate(
                    signUpFragment.findNavController(),
                    Destination.AFTER_SIGN_UP,
                    bundle,
                )
                signUpFragment.setLoading(true)
                return Unit
            }

            18, 19 -> {
                handleError(p1 as Throwable)
                return Unit
            }

            16 -> {
                handleError(p1 as Throwable)
                return Unit
            }

            else -> {
                val uri = p1 as Uri?
                (arg1 as EditorSaveState).j = uri
                if (uri == null) {
                    (arg2 as Function0<*>).invoke()
                } else {
                    (arg3 as Function0<*>).invoke()
                }
                return Unit
            }
        }
    }

    fun createResult(): DisposableEffectResult {
        return when (caseId) {
            0 -> {
                val dispatcher = arg1 as OnBackPressedDispatcher
                dispatcher.addCallback(arg2 as LifecycleOwner, arg3 as BackPressCallback)
                BackCallbackDisposer(arg3 as BackPressCallback, 0)
            }
            else -> {
                val holder = arg1 as SaveableStateHolderImpl
                require(!holder.registries.containsKey(arg2)) { "Key $arg2 was used multiple times " }
                holder.savedStates.remove(arg2)
                val cached = holder.registries
                val newObj = arg3 as RegistryHolder
                cached.put(arg2, newObj)
                RegistryDisposer(newObj, holder, arg2)
            }
        }
    }

    fun handleError(e: Throwable) {
        when (caseId) {
            12 -> {
                (arg1 as Function1<Throwable, Any?>).invoke(e)
                val holder = arg2 as ChannelHolder
                (holder.channel as Channel<*>).close(e)
                // Hand every element still buffered in the channel to the callback.
                while (true) {
                    var element: Any? = (holder.channel as Channel<*>).tryReceive()
                    if (element is ChannelResult.Failed) element = null
                    if (element == null) break
                    (arg3 as Function2<Any?, Throwable, Any?>).invoke(element, e)
                }
            }

            16 -> {
                val resolver = arg1 as ViewSizeResolver
                val observer = arg2 as ViewTreeObserver
                val listener = arg3 as PreDrawSizeListener
                if (observer.isAlive) observer.removeOnPreDrawListener(listener)
                else (resolver as RealViewSizeResolver).view.viewTreeObserver.removeOnPreDrawListener(listener)
            }

            18 -> {
                if (arg1 !== CHANNEL_CLOSED) {
                    val bufferedElement = (arg2 as BufferedChannel<Any?>).onUndeliveredElement
                    val context: CoroutineContext = ((arg3 as SelectInstance<*>) as SelectImplementation<*>).context
                    val unhandled =
                        bufferedElement?.callUndeliveredElementCatchingException(arg1, null)
                    if (unhandled != null) handleCoroutineException(context, unhandled)
                }
            }

            else -> {
                val result = arg1 as Function1<Any?, Unit>
                val actual = arg3 as CoroutineContext
                val unhandled =
                    result.callUndeliveredElementCatchingException(arg2, null)
                if (unhandled != null) handleCoroutineException(actual, unhandled)
            }
        }
    }
}
