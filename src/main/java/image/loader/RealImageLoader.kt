/*
 * Loads images for requests. At construction it assembles a registry of type mappers, keyers,
 * fetcher factories and decoder factories, and an interceptor list ending with EngineInterceptor.
 * enqueue starts execute on a main-thread scope and returns a disposable for the job. execute
 * applies defaults, uses a memory-cached bitmap or the request's drawables as the placeholder,
 * runs the interceptor chain on the request's interceptor dispatcher and hands the result to the
 * target. The companion's notify functions deliver that result, going through a transition when
 * the target supports one. A request delegate is started before the work and disposed on every
 * exit.
 */
package image.loader

import decode.BitmapDecoderFactory
import fetch.FetcherFactory
import fetch.HttpFetcherFactory
import http.HttpAddress
import intercept.EngineInterceptor
import intercept.Interceptor
import intercept.InterceptorChain
import keys.FileKeyer
import keys.UriKeyer
import lifecycles.awaitLifecycle
import mapping.TypeMapper
import memory.MemoryCache
import requests.ErrorResult
import requests.ImageRequest
import requests.ImageRequestDefaults
import requests.ImageResult
import requests.ImageResultDisposable
import requests.NullRequestData
import requests.OneShotDisposable
import requests.RequestDelegate
import requests.SuccessResult
import service.RequestService
import support.ContextObserver
import support.ImageLoaderOptions
import support.requestManagerOf
import support.resolveDrawable
import targets.Target
import transitions.NoTransition
import transitions.TransitionTarget
import utils.toImmutableList

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri

import coil.request.BaseRequestDelegate
import coil.request.NullRequestDataException
import coil.request.ViewTargetRequestDelegate
import coil.target.GenericViewTarget

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.job
import kotlinx.coroutines.withContext

import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.CancellationException

class RealImageLoader(
    context: Context,
    val defaults: ImageRequestDefaults,
    val memoryCache: Lazy<MemoryCache?>,
    diskCacheLazy: Lazy<*>,
    callFactoryLazy: Lazy<*>,
    registry: ComponentRegistry,
    options: ImageLoaderOptions
) : ImageLoader {

    /**
     * SupervisorJob keeps one failing request from cancelling the others. Main.immediate avoids a
     * redispatch when the caller is already on the main thread. The empty handler swallows any
     * uncaught failure.
     */
    val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.Main.immediate + CoroutineExceptionHandler { _, _ -> }
    )
    val requestService: RequestService
    val registryComponents: ComponentRegistry
    val interceptors: List<Interceptor>

    init {
        // One observer is shared by RequestService and, at the end of init, by the context's
        // component callbacks.
        val contextObserver = ContextObserver(this, context, options.networkObserver)
        requestService = RequestService(this, contextObserver)

        // Mappers, keyers, fetchers and decoders for the supported data types.
        val builder = RegistryBuilder(registry)
        // The integer arguments select mapper and fetcher variants, and several are registered for
        // the same type (Uri).
        builder.add(TypeMapper(2), HttpAddress::class.java)
        builder.add(TypeMapper(5), String::class.java)
        builder.add(TypeMapper(1), Uri::class.java)
        builder.add(TypeMapper(4), Uri::class.java)
        builder.add(TypeMapper(3), Int::class.javaObjectType)
        builder.add(TypeMapper(0), ByteArray::class.java)
        // Keyers are added straight to the builder's list rather than through add.
        val keyers = builder.keyers
        keyers.add(Pair(UriKeyer(), Uri::class.java))
        keyers.add(Pair(FileKeyer(options.addLastModifiedToFileCacheKey), File::class.java))
        // The call factory and disk cache are passed as Lazy values and are not resolved here.
        builder.add(HttpFetcherFactory(callFactoryLazy, diskCacheLazy, options.respectCacheHeaders), Uri::class.java)
        builder.add(FetcherFactory(5), File::class.java)
        builder.add(FetcherFactory(0), Uri::class.java)
        builder.add(FetcherFactory(3), Uri::class.java)
        builder.add(FetcherFactory(6), Uri::class.java)
        builder.add(FetcherFactory(4), Drawable::class.java)
        builder.add(FetcherFactory(1), Bitmap::class.java)
        builder.add(FetcherFactory(2), ByteBuffer::class.java)
        val decoderFactories = builder.decoderFactories
        decoderFactories.add(
            BitmapDecoderFactory(options.bitmapFactoryMaxParallelism, options.bitmapFactoryExifOrientationPolicy)
        )

        // The registry exposes only the configured interceptors; EngineInterceptor is appended
        // last in the loader's own list, so it runs after all of them.
        val interceptorList = builder.interceptors.toImmutableList()
        registryComponents = ComponentRegistry(
            interceptorList,
            builder.mappers.toImmutableList(),
            keyers.toImmutableList(),
            builder.fetcherFactories.toImmutableList(),
            decoderFactories.toImmutableList()
        )
        interceptors = interceptorList + EngineInterceptor(this, requestService)
        // Callbacks are registered only after every field is assigned.
        context.registerComponentCallbacks(contextObserver)
    }

    /**
     * Passing 0 makes execute wait for the request's lifecycle before loading.
     */
    override fun enqueue(request: ImageRequest): ImageResultDisposable {
        val job = scope.async { execute(request, 0) }

        val target = request.target
        if (target is GenericViewTarget<*>) {
            requestManagerOf(null)
        }
        return OneShotDisposable(job)
    }

    /**
     * A type other than 0 skips the lifecycle wait; every other step is the same.
     */
    suspend fun execute(request: ImageRequest, type: Int): ImageResult {
        // The running coroutine's Job is handed to the delegate, which is tied to the request's
        // lifecycle.
        val requestType = currentCoroutineContext().job

        val target = request.target
        val targetDelegate: RequestDelegate = if (target is GenericViewTarget<*>) {
            ViewTargetRequestDelegate(requestService.imageLoader, request, target, request.lifecycle, requestType)
        } else {
            BaseRequestDelegate(request.lifecycle, requestType)
        }
        // Checked before any work, so an inactive delegate stops the request here, outside the
        // try.
        targetDelegate.assertActive()

        val builder = request.newBuilder()
        builder.defaults = defaults
        // The scale is reset to 0 on the copy so that the caller's request object is left
        // unchanged.
        builder.resolvedScale = 0
        val initialRequest = builder.build()
        val eventListener = EventListener.NONE

        return try {
            // Missing data is thrown as an exception, so it reaches the target as an ErrorResult
            // built by the catch block.
            if (initialRequest.data === NullRequestData) {
                throw NullRequestDataException()
            }
            targetDelegate.start()
            if (type == 0) {
                awaitLifecycle(initialRequest.lifecycle)
            }

            // The strong cache is tried before the weak one; the result is null if there is no
            // cache or the request has no memory cache key.
            val cached = memoryCache.value?.let { memoryCacheValue ->
                initialRequest.memoryCacheKey?.let { key ->
                    memoryCacheValue.strong.get(key) ?: memoryCacheValue.weak.get(key)
                }
            }
            val placeholderBitmap = cached?.bitmap

            // A cached bitmap is shown at once as the placeholder; otherwise resolveDrawable picks
            // from the placeholder, error and default fallback drawables.
            val action = if (placeholderBitmap != null) {
                BitmapDrawable(initialRequest.context.resources, placeholderBitmap)
            } else {
                resolveDrawable(
                    initialRequest,
                    initialRequest.placeholder,
                    initialRequest.error,
                    initialRequest.defaults.fallback
                )
            }

            initialRequest.target?.onPrepareLoad(action)

            // The size is resolved before the switch to the interceptor dispatcher.
            val size = initialRequest.sizeResolver.size()
            // Run the interceptor chain on the request's interceptor dispatcher.
            val result = withContext(initialRequest.interceptorDispatcher) {
                InterceptorChain(
                    initialRequest,
                    interceptors,
                    0,
                    initialRequest,
                    size,
                    eventListener,
                    placeholderBitmap != null
                ).proceed(initialRequest)
            }

            // Only SuccessResult and ErrorResult are delivered; the result is returned either way.
            when (result) {
                is SuccessResult -> notifySuccess(result, initialRequest.target, eventListener)
                is ErrorResult -> notifyError(result, initialRequest.target, eventListener)
            }
            result
        } catch (throwable: Throwable) {
            // Cancellation is rethrown so it is never reported as an error. kotlinx's
            // CancellationException is this same JVM class.
            if (throwable is CancellationException) throw throwable
            val result = requestService.errorResult(initialRequest, throwable)
            notifyError(result, initialRequest.target, eventListener)
            result
        } finally {
            // Runs on success, error and cancellation alike.
            targetDelegate.dispose()
        }
    }

    companion object {

        /**
         * A plain target gets onError directly, and a null target is skipped. A TransitionTarget
         * gets the transition built for this result, or onError directly when that transition is
         * NoTransition.
         */
        fun notifyError(
            result: ErrorResult,
            target: Target?,
            eventListener: EventListener
        ) {
            val request = result.request
            val drawable = result.drawable
            if (target !is TransitionTarget) {
                target?.onError(drawable)
            } else {
                val transition = request.transitionFactory.createTransition(target, result)
                if (transition !is NoTransition) {
                    transition.perform()
                } else {
                    target.onError(drawable)
                }
            }
        }

        /**
         * Mirrors notifyError for success: a plain target gets onSuccess directly, while a
         * TransitionTarget gets a transition unless it is NoTransition, in which case it also gets
         * onSuccess directly.
         */
        fun notifySuccess(
            result: SuccessResult,
            target: Target?,
            eventListener: EventListener
        ) {
            val request = result.request
            val drawable = result.drawable
            if (target !is TransitionTarget) {
                target?.onSuccess(drawable)
            } else {
                val transition = request.transitionFactory.createTransition(target, result)
                if (transition !is NoTransition) {
                    transition.perform()
                } else {
                    target.onSuccess(drawable)
                }
            }
        }
    }
}
