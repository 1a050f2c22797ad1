/*
 * TaggedHolder keeps an integer tag and three untyped slots (primary, secondary, extra), and each
 * constructor fills them with a different set of objects. Each method casts the slots to the types
 * it expects, so a method only works on an instance built by the matching constructor. Other paths
 * cast the slots to an executor, a stream task sink and decoder, an HTTP client, a reflective
 * method description, or a theme with typed attributes. The companion object holds a reflective
 * public-method lookup and the TIFF directory writer, where computeDataOffset must run before
 * writeDirectory so that out-of-line entries carry valid offsets.
 */
package app.tagged

import android.content.Intent
import android.content.res.Resources
import android.content.res.TypedArray
import android.util.TypedValue
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import api.ApiErrorHandler
import api.HttpApiClient
import cache.CachePolicy
import calls.ExecutorBoundCall
import calls.PendingCall
import calls.ResponseAdapter
import callbacks.PayloadHandler
import checks.Checks
import com.bumptech.glide.manager.r_2
import extras.ExtrasWriter
import id.TypeSource
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.lang.reflect.Type
import java.util.Collections
import java.util.LinkedHashMap
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.locks.ReentrantReadWriteLock
import listeners.RunnableListener
import kotlin.ranges.IntRange
import requests.RequestOptions
import resolve.TypeResolver
import result.ResultIntent
import result.ResultSource
import rpc.Codec
import rpc.RpcAttributes
import rpc.RpcMethod
import rpc.RpcOptions
import rpc.RpcStatus
import rpcstream.BufferProducer
import rpcstream.BufferRelease
import rpcstream.BufferTask
import rpcstream.CallTransport
import rpcstream.DecoderListener
import rpcstream.GuardedTaskSink
import rpcstream.InboundReader
import rpcstream.MessageDecoder
import rpcstream.ReadBuffer
import rpcstream.StreamHandler
import rpcstream.StreamTask
import rpcstream.TaskSink
import settings.SettingStore
import tasks.IndexedTask
import tiff.TiffDirectory
import tiff.TiffEntry
import tiff.TiffRational
import tiff.TiffWriter
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptorWithTypeParameters

class TaggedHolder : InboundReader, PayloadHandler, ResponseAdapter {
    /**
     * Set by every constructor, and changed by nothing else in this class; the methods here decide
     * by casting the slots, not by reading it.
     */
    @JvmField
    var tag: Int = 0
    /**
     * The meaning of primary, secondary and extra depends entirely on the constructor used; a cast
     * to the wrong type throws ClassCastException at the call site.
     */
    @JvmField
    val primary: Any?
    @JvmField
    val secondary: Any?
    @JvmField
    var extra: Any? = null

    constructor() {
        tag = 18
        primary = CachePolicy.DEFAULT
        secondary = WeakHashMap<Any, Any>()
        extra = ReentrantReadWriteLock(true)
    }

    /**
     * Tag 8 gets an empty list and RpcAttributes.EMPTY, and tag 21 gets a lock plus two
     * insertion-ordered maps. Any other tag leaves primary null with RpcAttributes.EMPTY, and
     * extra stays null for every tag except 21.
     */
    constructor(tag: Int) {
        this.tag = tag
        if (tag != 8) {
            if (tag != 21) {
                primary = null
                secondary = RpcAttributes.EMPTY
            } else {
                primary = ReentrantReadWriteLock()
                secondary = LinkedHashMap<Any?, Any?>()
                extra = LinkedHashMap<Any?, Any?>()
            }
        } else {
            primary = Collections.emptyList<Any?>()
            secondary = RpcAttributes.EMPTY
        }
    }

    constructor(
        tag: Int,
        primary: Any?,
        secondary: Any?,
        extra: Any?
    ) {
        this.tag = tag
        this.primary = primary
        this.secondary = secondary
        this.extra = extra
    }

    /**
     * Delegates to the three-argument status constructor with marker 0, so the result has tag 6
     * and a null extra.
     */
    constructor(status: RpcStatus?, value: Any?) : this(status, value, 0)

    /**
     * Stores the same four fields as the constructor above, but takes extra first and tag last.
     */
    constructor(
        extra: Any?,
        primary: Any?,
        secondary: Any?,
        tag: Int
    ) {
        this.tag = tag
        this.extra = extra
        this.primary = primary
        this.secondary = secondary
    }

    constructor(store: SettingStore?, flag: Boolean?, name: String?) {
        tag = 17
        this.extra = store
        this.primary = flag
        this.secondary = name
    }

    /**
     * Supplies a fresh empty Intent, which the two-argument constructor then marks and wraps.
     */
    constructor(source: ResultSource?) : this(source, Intent())

    constructor(source: TypeSource?, resolver: TypeResolver?) {
        tag = 16
        this.primary = source
        this.secondary = resolver
        this.extra = ConcurrentHashMap<Any, Any>()
    }

    constructor(theme: Resources.Theme?, attributes: TypedArray?) {
        tag = 22
        this.primary = theme
        this.secondary = attributes
        this.extra = TypedValue()
    }

    constructor(root: ConstraintLayout?, title: TextView?, list: RecyclerView?) {
        tag = 2
        this.primary = root
        this.extra = title
        this.secondary = list
    }

    /**
     * The handler is wrapped in a GuardedTaskSink, and the decoder's listener is built on that
     * same sink, so decoder callbacks and the stream methods below share one sink. The decoder is
     * kept in extra for delegate, setMode and close.
     */
    constructor(
        handler: StreamHandler?,
        callbackHandler: StreamHandler?,
        decoder: MessageDecoder
    ) {
        tag = 9
        this.primary = GuardedTaskSink(handler)
        val listener = DecoderListener((this.primary as TaskSink), callbackHandler)
        this.secondary = listener
        decoder.listener = listener
        this.extra = decoder
    }

    constructor(status: RpcStatus?, value: Any?, marker: Int) {
        tag = 6
        Checks.notNull(status, "status")
        this.primary = status
        this.secondary = value
        this.extra = null
    }

    constructor(argumentRange: IntRange, lists: Array<List<*>>?, method: Method?) {
        tag = 14
        this.primary = argumentRange
        this.secondary = lists
        this.extra = method
    }

    constructor(classifierDescriptor: ClassifierDescriptorWithTypeParameters, arguments: List<*>, outer: TaggedHolder?) {
        tag = 15
        this.primary = classifierDescriptor
        this.secondary = arguments
        this.extra = outer
    }

    /**
     * Stores the transport in extra, the method in primary and the options in secondary; no method
     * in this class reads these slots as those types.
     */
    constructor(transport: CallTransport?, method: RpcMethod?, options: RpcOptions?) {
        tag = 10
        this.extra = transport
        this.primary = method
        this.secondary = options
    }

    /**
     * The intent gets the boolean extra before it is wrapped, and the source is then written into
     * the wrapper's extras under the key of its source property.
     */
    constructor(source: ResultSource?, intent: Intent) {
        tag = 20
        this.primary = source
        this.secondary = intent
        intent.putExtra("IS_IMGLY_RESULT", true)
        this.extra = ResultIntent(intent)
        val resultSource = this.primary as ResultSource
        val key = (this.extra as ResultIntent).sourceProperty.key
        ExtrasWriter.put((this.extra as ResultIntent).extras, key, ResultSource::class, resultSource)
    }

    override fun getType(): Type {
        return primary as Type
    }

    /**
     * Secondary holds an optional Executor; when it is present the call is wrapped in an
     * ExecutorBoundCall, and when it is null the same call object is returned unchanged.
     */
    override fun adapt(call: PendingCall): Any {
        val executor = this.secondary as Executor?
        return if ((executor != null)) ExecutorBoundCall(
            executor,
            call
        ) else call
    }

    override fun subscribe(observer: ReadBuffer) {
        (primary as TaskSink).submit(BufferProducer(this, BufferTask(1, this, observer), BufferRelease(observer)))
    }

    /**
     * Primary must be an HttpApiClient, and the payload string becomes the POST body with the
     * client's own headers. Both listeners are registered before send(), so the call's success and
     * error events reach them.
     */
    override fun postRequest(payload: Any?) {
        val topic = payload as String?
        val api = primary as ApiClient?
        val onSuccess = secondary as Runnable?
        (api as HttpApiClient).let { client ->
            val request = RequestOptions()
            request.method = "POST"
            request.body = topic
            request.headers = client.headers
            client.newCall(request).also { call ->
                call.on(
                    "success",
                    RunnableListener(onSuccess, 2)
                )
                call.on(
                    "error",
                    ApiErrorHandler(client, 2)
                )
                call.send()
            }
        }
    }

    /**
     * This and the other stream methods submit work to the TaskSink in primary instead of running
     * it on the calling thread.
     */
    override fun postIndex(key: Int) {
        (primary as TaskSink).submit(r_2(this, IndexedTask(this, key, 5), 0))
    }

    override fun runPending() {
        (primary as TaskSink).submit(r_2(this, StreamTask(this, 0), 0))
    }

    override fun delegate(delegate: Codec) {
        (extra as MessageDecoder).setCodec(delegate)
    }

    /**
     * The closed flag is set on the decoder before the closing task is queued, so the flag is
     * already set when that task runs.
     */
    override fun close() {
        (extra as MessageDecoder).closed = true
        (primary as TaskSink).submit(r_2(this, StreamTask(this, 1), 0))
    }

    override fun setMode(mode: Int) {
        (extra as MessageDecoder).mode = mode
    }

    /**
     * A null obj throws at the !! before any lookup. A missing method becomes an AssertionError
     * naming the method (secondary), and IllegalAccessException is wrapped in an AssertionError.
     * InvocationTargetException is left to the caller, and invokeWrapped handles it.
     */
    fun invokeMethod(obj: Any?, vararg parameters: Any?): Any? {
        val call = findMethod(
            obj!!.javaClass
        )
        if (call == null) {
            throw AssertionError("Method " + this.secondary + " not supported for object " + obj)
        } else {
            try {
                return call.invoke(obj, *parameters)
            } catch (e: IllegalAccessException) {
                val exception = AssertionError("Unexpectedly could not call: $call")
                exception.initCause(e)
                throw exception
            }
        }
    }

    /**
     * Unlike invokeMethod, a missing method is skipped silently and IllegalAccessException is
     * swallowed. An exception thrown by the target is rethrown as is if it is a RuntimeException,
     * and otherwise wrapped in an AssertionError.
     */
    fun invokeQuietly(obj: Any?, vararg parameters: Any?) {
        try {
            val method = findMethod(
                obj!!.javaClass
            )
            if (method != null) {
                try {
                    method.invoke(obj, *parameters)
                } catch (ignored: IllegalAccessException) {
                }
            }
        } catch (e: InvocationTargetException) {
            val cause = e.targetException
            val exception: AssertionError
            if (cause is RuntimeException) {
                throw cause
            } else {
                exception = AssertionError("Unexpected exception")
                exception.initCause(cause)
                throw exception
            }
        }
    }

    /**
     * Secondary holds the method name, extra the parameter types and primary an optional required
     * return type. A null name gives null. For example, with primary String::class.java, a
     * candidate returning Object fails isAssignableFrom and null is returned, while a null primary
     * accepts any return type.
     */
    fun findMethod(cls: Class<*>?): Method? {
        var method: Method? = null
        val key = this.secondary as String?
        if ((key != null)) {
            val candidate =
                findPublicMethod(
                    cls,
                    key,
                    this.extra as Array<Class<*>?>?
                )
            if (((candidate) != null)) {
                val returnType = this.primary as Class<*>?
                if ((((returnType == null) || returnType.isAssignableFrom(candidate.returnType)))) {
                    method = candidate
                }
            } else {
                method = candidate
            }
        }

        return method
    }

    /**
     * The one TypedValue in extra is filled on every call and returned, so a result must be read
     * before the next call overwrites it. Null means that resolveAttribute or getValue reported
     * failure.
     */
    fun resolveTypedValue(index: Int): TypedValue? {
        val typedValue = this.extra as TypedValue
        // attribute references (type 2) are resolved through the theme
        return if ((if (((this.secondary as TypedArray?)!!.getType(
                index
            ) == 2
        )
        ) (this.primary as Resources.Theme?)!!.resolveAttribute(
            (this.secondary as TypedArray?)!!.peekValue(index).data,
            typedValue,
            false
        ) else (this.secondary as TypedArray?)!!.getValue(
            index,
            typedValue
        ))
        ) typedValue else null
    }

    /**
     * Adds unwrapping of InvocationTargetException on top of invokeMethod, so a RuntimeException
     * from the target reaches the caller directly.
     */
    fun invokeWrapped(obj: Any?, vararg parameters: Any?): Any? {
        try {
            return invokeMethod(obj, *parameters)
        } catch (e: InvocationTargetException) {
            val target = e.targetException
            if (target is RuntimeException) {
                throw target
            }
            val error = AssertionError("Unexpected exception")
            error.initCause(target)
            throw error
        }
    }

    fun getConstraintLayout(): ConstraintLayout? {
        return primary as ConstraintLayout?
    }

    companion object {
        // looks the method up on the nearest public class, walking up from non-public ones
        @JvmStatic
        fun findPublicMethod(clazz: Class<*>?, methodName: String?, parameters: Array<Class<*>?>?): Method? {
            if (clazz == null) {
                return null
            } else {
                val method: Method
                try {
                    if ((Modifier.PUBLIC and clazz.modifiers) == 0) {
                        return findPublicMethod(clazz.superclass, methodName, parameters)
                    }
                    method = clazz.getMethod(methodName, *(parameters ?: arrayOf()))
                } catch (e: NoSuchMethodException) {
                    return null
                }
                if ((Modifier.PUBLIC and method.modifiers) == 0) {
                    return null
                }
                return method
            }
        }

        // assigns data offsets to the entries whose values do not fit into the 4-byte slot
        @JvmStatic
        fun computeDataOffset(directory: TiffDirectory, length: Int): Int {
            // entry count, 12 bytes per entry and the next-directory offset
            val baseOffset = 6 + directory.tags.size * 12
            // Out-of-line values start right after the directory. For example, with 3 tags and
            // length 8, the base is 6 + 36 = 42, so the first entry larger than 4 bytes gets
            // offset 50. An 8-byte entry there moves the next offset to 58, and the returned value
            // is the end of all out-of-line data.
            var offset = length + baseOffset
            val entryIterator = directory.entryArray().iterator()

            while (entryIterator.hasNext()) {
                val entry = entryIterator.next()
                // Entries of 4 bytes or less are stored inline by writeDirectory, so they get no
                // offset here.
                if ((entry.byteSize() > 4)) {
                    entry.offset = offset
                    offset += entry.byteSize()
                }
            }

            return offset
        }

        @JvmStatic
        @Throws(IOException::class)
        fun writeDirectory(directory: TiffDirectory, w: TiffWriter) {
            // The second loop writes the out-of-line values in the same entry order that
            // computeDataOffset used, so each value lands at its assigned offset only if both
            // calls see the same entry sequence.
            val entries = directory.entryArray()

            w.writeShort(entries.size.toShort())
            for (entry in entries) {
                w.writeShort(entry.tag)
                w.writeShort(entry.format)
                w.writeInt(entry.count)
                if (entry.byteSize() > 4) {
                    w.writeInt(entry.offset)
                } else {
                    writeEntryValue(entry, w)
                    // Inline values are padded to exactly 4 bytes; for example, a 2-byte value is
                    // followed by two zero bytes.
                    for (i in 0 until 4 - entry.byteSize()) {
                        w.write(0)
                    }
                }
            }
            // The next-directory offset comes after all entries and before any out-of-line data,
            // which matches the 6 bytes counted in computeDataOffset's base.
            w.writeInt(directory.nextDirectoryOffset)

            for (entry in entries) {
                if (entry.byteSize() > 4) {
                    writeEntryValue(entry, w)
                }
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun writeEntryValue(entry: TiffEntry, w: TiffWriter) {
            val type = entry.format
            var i = 0
            // The format code chooses the encoding: 1 and 7 are raw bytes, 2 is ASCII, 3 is 16-bit
            // values, 4 and 9 are 32-bit values, and 5 and 10 are numerator and denominator pairs.
            // Any other code writes nothing.
            when (type.toInt()) {
                1, 7 -> {
                    val count = entry.count
                    val BYTE: ByteArray = ByteArray(count)
                    if ((type.toInt() != 7) && (type.toInt() != 1)) throw IllegalArgumentException(
                        "Cannot get BYTE value from " + TiffEntry.formatName(
                            type
                        )
                    )
                    // Copies exactly count bytes, so a value array shorter than count throws from
                    // System.arraycopy.
                    System.arraycopy(entry.value, 0, BYTE, 0, count)
                    w.write(BYTE)
                }

                2 -> {
                    val ASCII = entry.value as ByteArray
                    // When the array already spans count bytes, its last byte is replaced with the
                    // terminator, so exactly count bytes are written. Otherwise a 0 byte is
                    // appended after the array.
                    if ((ASCII.size == entry.count)) {
                        ASCII[ASCII.size - 1] = 0
                        w.write(ASCII)
                    } else {
                        w.write(ASCII)
                        w.write(0)
                    }
                }

                3 -> {
                    val count = entry.count
                    while (i < count) {
                        // Each number is narrowed through Int to Short, so values above 16 bits
                        // keep only their low 16 bits.
                        w.writeShort(entry.numberAt(i).toInt().toShort())
                        ++i
                    }
                }

                4, 9 -> {
                    val count = entry.count
                    while (i < count) {
                        w.writeInt(entry.numberAt(i).toInt())
                        ++i
                    }
                }

                5, 10 -> {
                    val count = entry.count
                    while (i < count) {
                        if ((type.toInt() != 10) && (type.toInt() != 5)) {
                            throw IllegalArgumentException(
                                "Cannot get RATIONAL value from " + TiffEntry.formatName(
                                    type
                                )
                            )
                        }
                        // Each rational is written as two 32-bit ints, numerator first, which is 8
                        // bytes per element.
                        val rational = (entry.value as Array<TiffRational>)[i]
                        w.writeInt(rational.numerator.toInt())
                        w.writeInt(rational.denominator.toInt())
                        ++i
                    }
                }

                else -> {
                    return
                }
            }
        }
    }
}
