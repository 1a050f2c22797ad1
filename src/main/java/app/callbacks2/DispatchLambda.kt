/*
 * Runs one-argument callbacks chosen by caseIndex. Each DispatchLambda holds a fixed target and a
 * case number. invoke casts the target and its argument to the types that case expects, does one
 * small action and returns the result, which may be Unit, a Boolean, a string or a resolved value.
 * Cases 7 and 13 pass their throwable to handleFailure, which switches on the same caseIndex. A
 * lambda built with a given index therefore needs a target of that case's type, or the cast throws
 * ClassCastException. Several cases pass member names as strings to LibraryMembers rather than
 * calling the members directly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.callbacks2

import androidx.compose.ui.Modifier.Element as ModifierElement
import androidx.core.os.bundleOf
import okhttp3.internal.cache.DiskLruCache as JournalCache
import app.capsule.ScheduledLive
import app.capsule2.CapsuleRoutes
import app.capsule2.DialogUtils
import app.capsule2.LiveRoutes
import app.capsule2.SettingsStore
import app.capsules.DismissFragmentAction
import app.capsules.FooterItem
import app.capsules.HeaderItem
import app.capsules.ItemBase
import app.capsules.MeterItem
import app.capsules.TextItem
import kotlinx.coroutines.channels.Channel as SignalChannel
import androidx.compose.ui.platform.GlobalSnapshotManager
import androidx.compose.ui.node.NodeCoordinator
import androidx.compose.ui.node.requireOwner
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.platform.DisposableSaveableStateRegistry
import androidx.datastore.core.SingleProcessDataStore as FileCache
import kotlinx.coroutines.flow.MutableStateFlow
import app.dispatch2.DispatchFunction0
import com.github.kittinunf.fuel.core.FuelManager
import com.github.kittinunf.fuel.core.Request as FuelRequest
import com.github.kittinunf.fuel.core.Response as FuelResponse
import com.github.kittinunf.fuel.core.interceptors.redirectResponseInterceptor
import androidx.compose.ui.text.font.FontFamilyResolverImpl as FontResolver
import androidx.compose.ui.text.font.TypefaceRequest as TypefaceQuery
import androidx.compose.ui.text.font.FontVariation.Setting as VariationSetting
import kotlinx.coroutines.flow.MutableSharedFlow as CompletableSink
import com.google.gson.JsonObject as JsonNode
import app.livestream.LiveStreamHolder
import app.livestream.SwishTvLiveRepository
import androidx.paging.CachedPageEventFlow as ConcurrentQueue
import androidx.paging.LoadType as PendingOwner
import androidx.paging.SimpleProducerScope as ResultSink
import app.mode.StreamConfig
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.NavDeepLink as DeepLinkPattern
import com.github.kittinunf.fuel.core.RequestExecutionOptions as RequestListeners
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as SemanticsReceiver
import androidx.compose.ui.semantics.Role as SemanticsSource
import androidx.compose.ui.semantics.role
import app.sender.MessageSender
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.FragmentNavigator
import androidx.lifecycle.LifecycleEventObserver
import kotlin.io.readText
import androidx.compose.runtime.collection.MutableVector as ElementVector
import app.callbacks.visible
import app.callbacks.LibraryMembers
import java.util.concurrent.atomic.AtomicBoolean
import androidx.work.JobListenableFuture as FutureJob
import androidx.work.impl.utils.futures.SettableFuture
import android.widget.ProgressBar
import android.widget.TextView
import com.velvetro.swishLive.R
import com.velvetro.swishLive.models.Live
import com.velvetro.swishLive.ui.capsules.CapsulesDetailsFragment
import com.velvetro.swishLive.ui.capsules.ProcessingCapsuleFragment
import com.velvetro.swishLive.ui.home.HomeFragment
import com.velvetro.swishLive.ui.livescheduled.LiveScheduledFragment
import com.velvetro.swishLive.ui.liveselection.LiveSelectionFragment
import com.velvetro.swishLive.ui.offers.OffersFragment
import java.io.File
import java.io.FileFilter
import java.io.FileInputStream
import java.io.InputStreamReader
import java.nio.charset.Charset
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Lambda

/**
 * Extends the Kotlin Lambda base with arity 1, so an instance can be used wherever a (Any?) ->
 * Any? is expected; target and caseIndex are set at construction and never change.
 */
class DispatchLambda(
    val target: Any?,
    val caseIndex: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(it: Any?): Any? {
        // Every branch returns explicitly; any index outside 0 to 28, negatives included, falls
        // into the final else branch, which treats target as an OffersFragment.
        when (caseIndex) {
            0 -> {
                val node = it as ModifierElement
                (target as ElementVector<ModifierElement>).add(node)
                // Always returns true after adding, so every element this is called with ends up
                // in the target vector.
                return true
            }
            1 -> {
                val state = it
                // Compose's NodeCoordinator draw block, through its own (private) members.
                val host = target as NodeCoordinator
                // Reads are observed only while the node is placed; otherwise drawingSkipped
                // stays set so the skip can be seen later.
                if (host.layoutNode.isPlaced) {
                    // requireOwner throws if the node has no owner; it is reached only once
                    // isPlaced is true.
                    val owner = host.layoutNode.requireOwner()
                    val observer = owner.snapshotObserver
                    // Reads made by the DispatchFunction0 case 10 block, built with host and
                    // state, are recorded against host, and the onCommitAffectingLayer function
                    // runs for host when any of them changes.
                    observer.observeReads(host, LibraryMembers.field(NodeCoordinator::class.java, "onCommitAffectingLayer", null) as (NodeCoordinator) -> Unit, DispatchFunction0(10, host, state) as () -> Unit)
                    LibraryMembers.setField(NodeCoordinator::class.java, "lastLayerDrawingWasSkipped", host, false)
                } else {
                    LibraryMembers.setField(NodeCoordinator::class.java, "lastLayerDrawingWasSkipped", host, true)
                }
                return Unit
            }
            2 -> {
                // Compose ui's ProvideAndroidCompositionLocals DisposableEffect: the saveable state
                // registry is disposed when the composition leaves.
                return (it as DisposableEffectScope).onDispose { (target as DisposableSaveableStateRegistry).dispose() }
            }
            3 -> {
                // The compareAndSet gates the send: only a call that finds the flag false sends,
                // so each false-to-true change of sent yields at most one signal.
                if ((LibraryMembers.field(GlobalSnapshotManager::class.java, "sent", null) as AtomicBoolean).compareAndSet(false, true)) {
                    val handler = target as SignalChannel<Unit>
                    // trySend does not suspend and its result is ignored.
                    handler.trySend(Unit)
                }
                return Unit
            }
            4 -> {
                val payload = it as SemanticsReceiver
                // Compose ui's SemanticsNode.emitFakeNodes: the fake node carries the node's role.
                val output = target as SemanticsSource
                payload.role = output
                return Unit
            }
            5 -> {
                val params = it as TypefaceQuery
                val useCase = target as FontResolver
                // Rebuilds the request with a null font family while keeping weight, style,
                // synthesis and cache key, so the resolve call below always uses the default
                // family.
                val mergedParams = TypefaceQuery(
                    null,
                    params.fontWeight,
                    params.fontStyle,
                    params.fontSynthesis,
                    params.resourceLoaderCacheKey
                )
                // resolve returns a state object, and .value takes its current typeface result.
                return useCase.resolve(mergedParams.fontFamily, mergedParams.fontWeight, mergedParams.fontStyle, mergedParams.fontSynthesis).value
            }
            6 -> {
                val info = it as VariationSetting
                // Formats a variation setting as a quoted axis name and a value; for example, axis
                // wght with value 700f gives 'wght' 700.0.
                return "'" + info.axisName + "' " + info.toVariationValue(null)
            }
            7 -> {
                // The throwable, possibly null, goes to handleFailure's case 7 branch, the
                // DataStore completion.
                handleFailure(it as Throwable?)
                return Unit
            }
            8 -> {
                val value = it as String
                val target0 = target as DeepLinkPattern
                // Returns true only when value is not any argument name the deep link knows. The
                // names come from fragment args, query-param args and path args; for example,
                // pathArgs [id], one query param with [sort] and no fragment args give [sort, id],
                // so "id" returns false and "page" returns true.
                val activeIds = LibraryMembers.field(DeepLinkPattern::class.java, "pathArgs", target0) as List<*>
                val r = (LibraryMembers.call(DeepLinkPattern::class.java, "getQueryArgsMap", target0) as Map<*, *>).values
                val total = ArrayList<Any?>()
                val iterator = r.iterator()
                while (iterator.hasNext()) {
                    // Each value is the deep link's private ParamQuery, read through its getter.
                    val param = iterator.next()!!
                    val argNames = LibraryMembers.call(param.javaClass, "getArguments", param) as List<*>
                    total.addAll(argNames)
                }
                // The + operator builds new lists, so neither pathArgs nor the query arguments are
                // changed.
                val result = total + activeIds
                val r2 = (LibraryMembers.call(DeepLinkPattern::class.java, "getFragArgs", target0) as List<*>) + result
                val r3 = !r2.contains(value)
                return r3
            }
            9 -> {
                // Navigation's FragmentNavigator.fragmentViewObserver: the entry's view lifecycle observer.
                return (LibraryMembers.field(FragmentNavigator::class.java, "fragmentViewObserver", target) as (NavBackStackEntry) -> LifecycleEventObserver).invoke(it as NavBackStackEntry)
            }
            10 -> {
                // Paging's AccessorState.clearPendingRequest filter: a pending request of this load type.
                val owner = target as PendingOwner
                // Compares by identity; load types are enum constants. The request class is nested in a private class.
                return LibraryMembers.call(it!!.javaClass, "getLoadType", it) === owner
            }
            11 -> {
                // Paging's CachedPageEventFlow job completion: a null event ends the shared source.
                val queue = target as ConcurrentQueue<*>
                (LibraryMembers.field(ConcurrentQueue::class.java, "mutableSharedSrc", queue) as CompletableSink<Any?>).tryEmit(null)
                // tryEmit does not suspend, and its Boolean result is discarded.
                return Unit
            }
            12 -> {
                // Paging's cancelableChannelFlow: the producer's channel closes when the upstream job completes.
                val bundle = target as ResultSink<*>
                // Closing with a null cause ends the channel normally, so collectors finish
                // without an exception.
                bundle.close(null)
                return Unit
            }
            13 -> {
                // Same delegation as case 7, but caseIndex 13 lands in handleFailure's else
                // branch, the WorkManager future handling.
                handleFailure(it as Throwable?)
                return Unit
            }
            14 -> {
                val slot = target as JournalCache
                // The argument is ignored; this only sets the cache's hasJournalErrors flag to
                // true.
                LibraryMembers.setField(JournalCache::class.java, "hasJournalErrors", slot, true)
                return Unit
            }
            15 -> {
                val index = it as File
                // listFiles returns null when the argument is not a directory or an I/O error
                // occurs, and that null is returned as is.
                return index.listFiles(target as FileFilter)
            }
            16 -> {
                val key = it as File
                val target1 = target as Charset
                val reader = InputStreamReader(FileInputStream(key), target1)
                // use closes the reader, and with it the FileInputStream, even if readText throws;
                // a missing file throws FileNotFoundException from the FileInputStream constructor
                // before use is reached.
                return reader.use { opened -> opened.readText() }
            }
            17 -> {
                val other = it as File
                // The argument is the source and target is the destination; failure shows up as a
                // false result, not an exception.
                return other.renameTo(target as File)
            }
            18 -> {
                val thread = it as Any
                // The result of MessageSender.handle is returned unchanged.
                return MessageSender.handle(target as MessageSender, thread)
            }
            19 -> {
                val update = it as String
                // Looks up the member named by the argument and returns its id as a string; for
                // example, {"a":{"id":"x"}} with "a" gives "x". A missing member makes get return
                // null, and the cast to JsonNode then throws; a missing id makes asString throw.
                return ((target as JsonNode).get(update) as JsonNode).get("id").asString
            }
            20 -> {
                val request = it
                val target2 = target as RequestListeners
                @Suppress("UNCHECKED_CAST")
                val r = target2.interruptCallbacks as ArrayList<Function1<Any?, Any?>>
                val iterator = r.iterator()
                while (iterator.hasNext()) {
                    iterator.next().invoke(request)
                }
                return Unit
            }
            21 -> {
                // Fuel's redirectResponseInterceptor: the manager's redirect step wrapped around the next handler.
                return redirectResponseInterceptor(target as FuelManager).invoke(it as (FuelRequest, FuelResponse) -> FuelResponse)
            }
            22 -> {
                val item = it as Live
                // pageId is "/" plus stream_sources, or streamid when stream_sources is null; for
                // example, stream_sources null and streamid 42 give "/42".
                item.platform = "rallara"
                val target4 = target as LiveStreamHolder
                val hAsAttrs = target4.stream.stream_sources
                val hAsStreamid = target4.stream.streamid
                val r = hAsAttrs ?: hAsStreamid
                item.pageId = "/" + r
                item.title = target4.stream.name
                return Unit
            }
            23 -> {
                val item = it as Live
                // pageId is fixed to "Unknown", and title and videoId come from the scheduled
                // live's title and uid.
                item.platform = "swishliveTV"
                item.pageId = "Unknown"
                val target4 = target as SwishTvLiveRepository
                val hAsAttrs = target4.scheduledLive.title
                item.title = hAsAttrs
                val hAsStreamid = target4.scheduledLive.uid
                item.videoId = hAsStreamid
                return Unit
            }
            24 -> {
                val item = it as File
                val arg = item.absolutePath
                // The absolute path goes to the fileViewer route in a bundle under the key
                // fileUrl.
                val result = bundleOf(Pair("fileUrl", arg))
                val request = NavHostFragment.findNavController(target as CapsulesDetailsFragment)
                SettingsStore.navigate(request, CapsuleRoutes.fileViewer, result)
                return Unit
            }
            25 -> {
                val item = it as ItemBase
                if (item is HeaderItem) {
                    // Only enum ordinals 0 and 1 change the status text, to downloading and
                    // decrypting; any other ordinal, or a null binding, leaves the text as it is.
                    when (item.group.ordinal) {
                        0 -> {
                            val host = target as ProcessingCapsuleFragment
                            val binding = host.binding
                            var valueOf3: TextView? = null
                            if (binding != null) {
                                valueOf3 = binding.statusText
                            }
                            if (valueOf3 != null) {
                                valueOf3.setText(host.getString(R.string.my_capsule_downloading))
                            }
                        }
                        1 -> {
                            val host = target as ProcessingCapsuleFragment
                            val binding = host.binding
                            var valueOf3: TextView? = null
                            if (binding != null) {
                                valueOf3 = binding.statusText
                            }
                            if (valueOf3 != null) {
                                valueOf3.setText(host.getString(R.string.my_capsule_decrypting))
                            }
                        }
                    }
                } else {
                    if (item is MeterItem) {
                        val host = target as ProcessingCapsuleFragment
                        val count = item.count
                        val state = host.studioViewModel.value
                        val invoke = state.getCurrentLive()
                        val timeCapsule = invoke.timeCapsule
                        val total = timeCapsule?.size ?: 0
                        val next = count + 1
                        // The count shown is count + 1 clamped to total: count 4 of 5 shows "5 /
                        // 5", count 5 also shows "5 / 5", and with no timeCapsule the total is 0,
                        // so it shows "0 / 0".
                        val current = if (next > total) total else next
                        val countBinding = host.binding
                        var valueOf4: TextView? = null
                        if (countBinding != null) {
                            valueOf4 = countBinding.countText
                        }
                        if (valueOf4 != null) {
                            valueOf4.setText("" + current + " / " + total)
                        }
                        val percentBinding = host.binding
                        var valueOf3: TextView? = null
                        if (percentBinding != null) {
                            valueOf3 = percentBinding.percentText
                        }
                        if (valueOf3 != null) {
                            val arg = item.ratio
                            // Formats with no decimals and a percent sign, so 42.6 gives "43%";
                            // ratio is shown as is, not multiplied by 100.
                            val ratio = String.format("%.0f%%", arg)
                            valueOf3.setText(ratio)
                        }
                        // A meter item returns here; header, footer and unknown items reach the
                        // shared return at the end.
                        return Unit
                    }
                    if (item is TextItem) {
                        val host = target as ProcessingCapsuleFragment
                        val text = item.text
                        val binding = host.binding
                        if (binding != null) {
                            // The progress bar is hidden before the failure dialog is shown, and
                            // only when a binding exists.
                            val meterView = binding.progressBar as ProgressBar?
                            if (meterView != null) {
                                meterView.visible(false)
                            }
                        }
                        val resId = host.getString(R.string.my_capsule_download_failed)
                        // The failure string is a format pattern, and the item text fills its
                        // placeholder.
                        val message = String.format(resId, text)
                        val result = message
                        val listener = DismissFragmentAction(host, 1)
                        DialogUtils.showMessage(result, host, listener)
                        return Unit
                    }
                    if (item is FooterItem) {
                        // Footer group 0 finishes only when streaming is disabled, and group 1
                        // only when it is enabled, so in either setting exactly one of the two
                        // groups finishes processing.
                        when (item.group.ordinal) {
                            0 -> {
                                if (!StreamConfig.isStreamEnabled()) {
                                    ProcessingCapsuleFragment.finishProcessing(target as ProcessingCapsuleFragment)
                                }
                            }
                            1 -> {
                                if (StreamConfig.isStreamEnabled()) {
                                    ProcessingCapsuleFragment.finishProcessing(target as ProcessingCapsuleFragment)
                                }
                            }
                        }
                    }
                }
                return Unit
            }
            26 -> {
                val owner = target as HomeFragment
                // getActivity is null once the fragment is detached, and then nothing happens.
                val host = owner.getActivity()
                if (host != null) {
                    host.finish()
                }
                return Unit
            }
            27 -> {
                val item = it as ScheduledLive
                val host = target as LiveScheduledFragment
                // The view model is released before a new repository wraps the chosen live; the
                // repository is then set as the broadcast runner, and navigation goes to the live
                // studio route.
                host.scheduledViewModel.release()
                val viewModel = host.scheduledViewModel
                val repository = SwishTvLiveRepository(item, viewModel)
                viewModel.setBroadcastRunner(repository)
                SettingsStore.navigate(NavHostFragment.findNavController(host), LiveRoutes.liveStudio)
                return Unit
            }
            28 -> {
                val item = it as Live
                val id = item.schemaVersion
                var valueOf2: Boolean?
                if (id != null && id == 1) {
                    valueOf2 = true
                    val host = target as LiveSelectionFragment
                    val viewModel = host.viewModel
                    viewModel.selectedLive = item
                    return valueOf2
                }
                val host = target as LiveSelectionFragment
                val resId = host.getString(R.string.error_invalid_json)
                DialogUtils.showMessage(resId, host)
                valueOf2 = false
                return valueOf2
            }
            else -> {
                val owner = target as OffersFragment
                // popBackStack is asynchronous: it queues the pop on the parent fragment manager
                // and returns at once.
                owner.parentFragmentManager.popBackStack()
                return Unit
            }
        }
    }

    /**
     * Uses the same caseIndex as invoke. Case 7 finishes the DataStore actor, and invoke's case 13
     * lands in the else branch. Cases 11 and 12 do the same as invoke's cases 11 and 12 and ignore
     * the throwable.
     */
    fun handleFailure(it: Throwable?) {
        when (caseIndex) {
            7 -> {
                if (it != null) {
                    // An error state is recorded only when a throwable is given, but the path is
                    // released from ACTIVE_FILES in every case.
                    // DataStore 1.0's SingleProcessDataStore actor onComplete, through its private members.
                    val host = target as FileCache<*>
                    (LibraryMembers.field(FileCache::class.java, "downstreamFlow", host) as MutableStateFlow<Any?>).value = LibraryMembers.create("androidx.datastore.core.Final", it)
                }
                val owner = target as FileCache<*>
                // The set of active files is shared, so it is changed only while holding
                // FileCache.activeFilesLock.
                synchronized(FileCache.activeFilesLock) {
                    // The key removed is the absolute path from getFile; removing a path that is
                    // not present changes nothing.
                    FileCache.activeFiles.remove((LibraryMembers.call(FileCache::class.java, "getFile", owner) as File).absolutePath)
                }
            }
            11 -> {
                val item = target as ConcurrentQueue<*>
                (LibraryMembers.field(ConcurrentQueue::class.java, "mutableSharedSrc", item) as CompletableSink<Any?>).tryEmit(null)
            }
            12 -> {
                val sink = target as ResultSink<*>
                sink.close(null)
            }
            else -> {
                // A null throwable means the job completed normally, so the underlying future must
                // already be done; otherwise require throws IllegalArgumentException.
                if (it == null) {
                    // WorkManager's JobListenableFuture completion handler, through its private underlying future.
                    val target0 = target as FutureJob<*>
                    val state = LibraryMembers.field(FutureJob::class.java, "underlying", target0) as SettableFuture<*>
                    require(state.isDone())
                } else if (it is CancellationException) {
                    val host = target as FutureJob<*>
                    (LibraryMembers.field(FutureJob::class.java, "underlying", host) as SettableFuture<*>).cancel(true)
                } else {
                    val state = target as FutureJob<*>
                    val r = LibraryMembers.field(FutureJob::class.java, "underlying", state) as SettableFuture<*>
                    val cause = it.cause
                    // Unwraps one level: a throwable with a cause passes that cause, so an
                    // exception wrapping an IOException sets the IOException; one without a cause
                    // is set itself.
                    val reason = cause ?: it
                    r.setException(reason)
                }
            }
        }
    }
}
