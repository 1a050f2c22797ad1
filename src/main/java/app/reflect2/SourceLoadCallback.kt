/*
 * Bundles many unrelated deferred computations into one zero-argument lambda class: the kind
 * passed at construction picks a branch of invoke, and target is the object that branch casts and
 * works on. invoke routes most kinds to four helpers (computeList, computeNames,
 * computeCollection, runAction), each of which switches on kind again, so a kind sent to a helper
 * must also be matched there or it lands in that helper's fallback branch. The branches reach into
 * Kotlin reflection internals, kotlinx.serialization, okio, OkHttp and Android views, mostly
 * through LibraryMembers or Java reflection. Because target and kind never change, every call
 * repeats the same work, and no branch stores its result in the instance.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.reflect2

import android.graphics.Paint
import android.text.TextPaint

import androidx.recyclerview.widget.ItemTouchHelper

import java.io.File
import java.io.IOException
import java.net.URI
import java.security.cert.X509Certificate

import kotlin.jvm.internal.Lambda
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptorWithTypeParameters
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterUtilsKt
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolver
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.NameResolverUtilKt
import kotlin.reflect.jvm.internal.impl.resolve.scopes.ResolutionScope
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import kotlin.reflect.jvm.internal.impl.resolve.scopes.SubstitutingScope
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassDeserializer
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.DeserializationContext
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.DeserializedPackageFragmentImpl
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedClassDescriptor
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedMemberScope
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedTypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.types.AbstractTypeConstructor
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.StarProjectionImpl
import kotlin.reflect.jvm.internal.impl.types.StarProjectionImplKt
import kotlin.reflect.jvm.internal.impl.types.TypeParameterUpperBoundEraser
import kotlin.reflect.jvm.internal.impl.types.checker.NewCapturedTypeConstructor
import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind
import kotlin.reflect.jvm.internal.impl.types.error.ErrorUtils
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.descriptors.withContext
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.hashCodeImpl
import okhttp3.internal.connection.RealConnection
import okio.FileSystem
import okio.Path.Companion.toOkioPath
import okio.Path.Companion.toPath
import okio.buffer
import okio.internal.ZipEntry
import okio.internal.readCentralDirectoryZipEntry

import app.callbacks.LibraryMembers
import ze.FontAsset
import app.gl.GlRect
import ly.img.pool.PooledRect

import ly.img.android.pesdk.backend.layer.base.LayerBase
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.operator.rox.RoxLoadOperation
import ly.img.android.pesdk.backend.operator.rox.RoxScreenOperation
import ly.img.android.pesdk.backend.operator.rox.saver.RoxSaverVideo
import ly.img.android.pesdk.ui.widgets.ImageSourceView
import ly.img.android.pesdk.ui.widgets.VideoComposerView

import okio.ZipFileSystem as J_2

/**
 * Zero-argument lambda whose body is selected by [kind] and which works on [target].
 */
class SourceLoadCallback(@JvmField val target: Any?, @JvmField val kind: Int) : Lambda<Any?>(0), () -> Any? {

    /**
     * Dispatches on kind; a wrong target type for the chosen kind fails with a ClassCastException.
     * Kinds not listed here, such as 10 or 14, reach the else branch, then computeList's own else
     * branch, which treats target as a ClassLoader.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> computeCollection()
            1 -> {
                // The type parameter comes from StarProjectionImpl's "typeParameter" field, and
                // its star-projection type is computed from it on each call.
                val type = LibraryMembers.field(StarProjectionImpl::class.java, "typeParameter", target) as TypeParameterDescriptor
                StarProjectionImplKt.starProjectionType(type)
            }
            2 -> computeCollection()
            3 -> computeNames()
            4 -> computeNames()
            5 -> computeList()
            // The result is whatever AbstractTypeConstructor's "supertypes$lambda$0" returns for
            // this constructor; it is passed through unchanged.
            6 -> LibraryMembers.call(AbstractTypeConstructor::class.java, "supertypes\$lambda\$0", null, target as AbstractTypeConstructor)
            // For a Kotlin inner class, this$0 holds the enclosing instance, so target must be an
            // inner-class object whose outer class is a ClassifierDescriptorWithTypeParameters; a
            // null target throws at the !! before any lookup.
            7 -> TypeParameterUtilsKt.computeConstructorTypeParameters(LibraryMembers.field(target!!.javaClass, "this\$0", target) as ClassifierDescriptorWithTypeParameters)
            // Produces an error type of kind CANNOT_COMPUTE_ERASED_BOUND, using the eraser's
            // toString as the detail text.
            8 -> ErrorUtils.createErrorType(ErrorTypeKind.CANNOT_COMPUTE_ERASED_BOUND, (target as TypeParameterUpperBoundEraser).toString())
            9 -> computeList()
            11 -> {
                val serializer = target as PolymorphicSerializer<*>
                // Builds an OPEN polymorphic descriptor with the fixed serial name, no
                // type-parameter descriptors, and a builder that hands its element-adding work to
                // PolymorphicSerializer's own "descriptor_delegate$lambda$1$lambda$0".
                val descriptor = buildSerialDescriptor(
                    "kotlinx.serialization.Polymorphic", PolymorphicKind.OPEN, *arrayOf<SerialDescriptor>(),
                    builder = { LibraryMembers.call(PolymorphicSerializer::class.java, "descriptor_delegate\$lambda\$1\$lambda\$0", null, serializer, this) }
                )
                val baseClass = serializer.baseClass
                // withContext attaches the serializer's base class to the built descriptor, and
                // that wrapped descriptor is the result.
                descriptor.withContext(baseClass)
            }
            12 -> {
                val descriptor = target as PluginGeneratedSerialDescriptor
                // The hash comes from hashCodeImpl over the descriptor's own type-parameter
                // descriptors.
                descriptor.hashCodeImpl(descriptor.typeParameterDescriptors)
            }
            13 -> {
                runAction()
                Unit
            }
            15 -> {
                val state = target as EditorShowState
                // The flag is cleared before load() is called, so it already reads false while
                // loading runs; the result is whatever load() returns.
                state.wasLoaded = false
                state.loadState.load()
            }
            // True when the layer's show state holds no listener.
            16 -> (target as LayerBase).showState.listenerRef.get() == null
            // Kinds 13, 17 and 19 all go through runAction, which switches on kind itself; the
            // lambda then yields Unit.
            17 -> {
                runAction()
                Unit
            }
            18 -> {
                // The GlRect is filled below and returned. The pooled rect is only a scratch value
                // and goes back to its pool before the return.
                val transformation = GlRect()
                val operation = target as RoxScreenOperation
                val width = operation.viewportSize.width
                val stage = operation.viewportSize
                // Rectangle covering the whole viewport; for example, a 1080x1920 viewport gives
                // left 0, top 0, right 1080, bottom 1920 before the flip swaps top and bottom.
                val rect = PooledRect.obtainWithBounds(0.0f, 0.0f, width.toFloat(), stage.height.toFloat())
                // Flip the rectangle vertically.
                rect.set(rect.left, rect.bottom, rect.right, rect.top)
                GlRect.updateTexturePositions(transformation, rect, stage.width, stage.height, 0.0f, 50)
                // The rect must not be used after recycle2; only transformation leaves this
                // branch.
                rect.recycle2()
                transformation
            }
            19 -> {
                runAction()
                Unit
            }
            20 -> {
                val font = target as FontAsset
                // A fresh TextPaint for each call, with the font's typeface, anti-aliasing, bitmap
                // filtering and left alignment; callers get their own paint to change.
                val paint: Paint = TextPaint()
                paint.typeface = font.getTypeface()
                paint.isAntiAlias = true
                paint.isFilterBitmap = true
                paint.textAlign = Paint.Align.LEFT
                paint
            }
            21 -> {
                // Hands the pending params out once: taken marks them as taken, so later calls return
                // null until pendingContent holds params with taken unset.
                var params = (target as ImageSourceView).pendingContent
                var result: ly.img.android.pesdk.ui.widgets.ImageSourceParams? = null
                if (params != null) {
                    if (params.taken) {
                        params = null
                    }
                    if (params != null) {
                        params.taken = true
                        result = params
                    }
                }
                result
            }
            22 -> {
                val composer = target as VideoComposerView
                // The callback is created from the composer's inner TouchCallback class, and the
                // helper is attached to the composer view itself; the helper is returned so the
                // caller can detach it later.
                val touchHelper = ItemTouchHelper(composer.TouchCallback())
                touchHelper.attachToRecyclerView(composer)
                touchHelper
            }
            // The cache is built from the title in the metadata the reader's source fetches, so
            // each call fetches the metadata again.
            23 -> ly.img.android.pesdk.utils.PcmCache(
                (target as ly.img.android.pesdk.utils.NativeAudioReader).source.fetchMetadata().title
            )
            24 -> computeList()
            else -> computeList()
        }
    }

    /**
     * Returns a list for kinds 5, 9 and 24. Every other kind lands in the else branch, which lists
     * resource roots of target as a ClassLoader.
     */
    fun computeList(): List<*>? {
        when (kind) {
            5 -> {
                val typeParameter = target as DeserializedTypeParameterDescriptor
                val context = LibraryMembers.field(DeserializedTypeParameterDescriptor::class.java, "c", typeParameter) as DeserializationContext
                val annotationLoader = context.components.annotationAndConstantLoader
                val nameResolver = context.nameResolver
                // Annotations are loaded from the type parameter's proto using the deserialization
                // context's annotation loader and name resolver, then copied to a List.
                return annotationLoader.loadTypeParameterAnnotations(LibraryMembers.field(DeserializedTypeParameterDescriptor::class.java, "proto", typeParameter) as ProtoBuf.TypeParameter, nameResolver).toList()
            }
            9 -> {
                // When supertypesComputation is null the result is null; otherwise it is whatever
                // the computation returns, cast to a List.
                val computation = LibraryMembers.field(NewCapturedTypeConstructor::class.java, "supertypesComputation", target) as (() -> Any?)?
                return if (computation != null) computation.invoke() as List<*>? else null
            }
            24 -> {
                // handshake() must be non-null here; a connection without a handshake throws at
                // the !!. Each peer certificate is cast to X509Certificate, so any other
                // certificate type throws.
                val handshake = (target as RealConnection).handshake()!!
                val certificates = handshake.peerCertificates as Iterable<*>
                return certificates.map { it as X509Certificate }
            }
            else -> {
                val loader = target as ClassLoader
                // Directory roots: each URL for the empty resource name with the "file" protocol
                // becomes a pair of the system file system and that directory's path; URLs with
                // any other protocol are dropped.
                val classpathRoots = loader.getResources("").toList().mapNotNull { url ->
                    if (url.protocol != "file") {
                        null
                    } else {
                        Pair(FileSystem.SYSTEM, File(url.toURI()).toOkioPath())
                    }
                }
                // Jar roots: each manifest URL that starts with "jar:file:" and contains "!"
                // becomes a zip file system over that jar, paired with the zip's root path "/".
                val jarRoots = loader.getResources("META-INF/MANIFEST.MF").toList().mapNotNull { url ->
                    val urlString = url.toString()
                    if (!urlString.startsWith("jar:file:", false)) {
                        return@mapNotNull null
                    }
                    val separatorIndex = urlString.lastIndexOf("!")
                    if (separatorIndex == -1) {
                        return@mapNotNull null
                    }
                    // Example: "jar:file:/libs/a.jar!/META-INF/MANIFEST.MF" has "!" at the end of
                    // the jar name; substring(4, that index) drops "jar:" and gives
                    // "file:/libs/a.jar", which URI and File turn into the jar's path.
                    val zipPath = File(URI.create(urlString.substring(4, separatorIndex))).toOkioPath()
                    val fileSystem = FileSystem.SYSTEM
                    // The read-only handle is closed by use once the index is built; only the
                    // path, the file system and the index go into J_2.
                    val zipFileSystem = fileSystem.openReadOnly(zipPath).use { handle ->
                        var scanOffset = handle.size() - 22
                        if (scanOffset < 0L) {
                            throw IOException("not a zip: size=" + handle.size())
                        }
                        val stopOffset = Math.max(scanOffset - 65536L, 0L)
                        lateinit var record: Any
                        // Scan backwards for the end of central directory record.
                        while (true) {
                            // A new buffered source is opened at each candidate offset and closed
                            // in finally, whether or not the signature matched.
                            val source = handle.source(scanOffset).buffer()
                            try {
                                if (source.readIntLe() == 101010256) {
                                    // Shorts and the offset int are masked so they are read as
                                    // unsigned: a stored short of −1 becomes 65535.
                                    val diskNumber = source.readShortLe().toInt() and 0xffff
                                    val centralDirectoryDisk = source.readShortLe().toInt() and 0xffff
                                    val entryCountOnDisk = (source.readShortLe().toInt() and 0xffff).toLong()
                                    val entryCount = (source.readShortLe().toInt() and 0xffff).toLong()
                                    // Only a single-disk archive with matching per-disk and total
                                    // entry counts is accepted.
                                    if (entryCountOnDisk != entryCount || diskNumber != 0 || centralDirectoryDisk != 0) {
                                        throw IOException("unsupported zip: spanned")
                                    }
                                    source.skip(4L)
                                    val centralDirectoryOffset = source.readIntLe().toLong() and 0xffffffffL
                                    val commentByteCount = source.readShortLe().toInt() and 0xffff
                                    record = eocdRecord(entryCountOnDisk, centralDirectoryOffset, commentByteCount)
                                    // The comment bytes are read and discarded; the record already
                                    // holds their count.
                                    source.readUtf8(commentByteCount.toLong())
                                    break
                                }
                            } finally {
                                source.close()
                            }
                            // Steps back one byte; the scan throws once it passes stopOffset
                            // without finding the signature.
                            scanOffset -= 1L
                            if (scanOffset < stopOffset) {
                                throw IOException("not a zip: end of central directory signature not found")
                            }
                        }
                        // A zip64 locator right before the record points at the 64-bit record.
                        val zip64LocatorOffset = scanOffset - 20
                        if (zip64LocatorOffset > 0L) {
                            handle.source(zip64LocatorOffset).buffer().use { locator ->
                                if (locator.readIntLe() == 117853008) {
                                    val zip64RecordDisk = locator.readIntLe()
                                    val zip64RecordOffset = locator.readLongLe()
                                    // Any disk count other than 1, or a nonzero record disk, is
                                    // treated as a spanned archive.
                                    if (locator.readIntLe() != 1 || zip64RecordDisk != 0) {
                                        throw IOException("unsupported zip: spanned")
                                    }
                                    handle.source(zip64RecordOffset).buffer().use { zip64Source ->
                                        val signature = zip64Source.readIntLe()
                                        if (signature != 101075792) {
                                            throw IOException(
                                                "bad zip: expected " + LibraryMembers.call(Class.forName("okio.internal.ZipFilesKt"), "getHex", null, 101075792) +
                                                    " but was " + LibraryMembers.call(Class.forName("okio.internal.ZipFilesKt"), "getHex", null, signature)
                                            )
                                        }
                                        zip64Source.skip(12L)
                                        val diskNumber = zip64Source.readIntLe()
                                        val centralDirectoryDisk = zip64Source.readIntLe()
                                        val entryCount = zip64Source.readLongLe()
                                        if (entryCount != zip64Source.readLongLe() || diskNumber != 0 || centralDirectoryDisk != 0) {
                                            throw IOException("unsupported zip: spanned")
                                        }
                                        zip64Source.skip(8L)
                                        val centralDirectoryOffset = zip64Source.readLongLe()
                                        // The 64-bit entry count and central directory offset
                                        // replace those in the first record, while the comment
                                        // byte count is carried over from it.
                                        record = eocdRecord(entryCount, centralDirectoryOffset, LibraryMembers.field(record.javaClass, "commentByteCount", record) as Int)
                                    }
                                }
                            }
                        }
                        val entries = ArrayList<ZipEntry>()
                        // The central directory is read from its offset, one entry per record
                        // entry; a truncated directory fails inside readCentralDirectoryZipEntry.
                        handle.source(LibraryMembers.field(record.javaClass, "centralDirectoryOffset", record) as Long).buffer().use { source ->
                            val entryCount = LibraryMembers.field(record.javaClass, "entryCount", record) as Long
                            for (entryIndex in 0L until entryCount) {
                                val entry = source.readCentralDirectoryZipEntry()
                                // Each entry's local header must lie before the central directory,
                                // otherwise the archive is rejected.
                                if (entry.offset >= LibraryMembers.field(record.javaClass, "centralDirectoryOffset", record) as Long) {
                                    throw IOException("bad zip: local file header offset >= central directory offset")
                                }
                                // Only entries that pass ResourceFileSystem.keepPath are kept in the directory.
                                if (keepPath(entry.canonicalPath)) {
                                    entries.add(entry)
                                }
                            }
                        }
                        // The index is built from the kept entries only, so paths removed by
                        // keepPath are never visible in the resulting file system.
                        J_2(zipPath, fileSystem, LibraryMembers.call(Class.forName("okio.internal.ZipFilesKt"), "buildIndex", null, entries) as Map<okio.Path, ZipEntry>, null)
                    }
                    Pair(zipFileSystem, "/".toPath())
                }
                // Jar roots come first in the result, followed by the directory roots.
                return jarRoots + classpathRoots
            }
        }
    }

    /**
     * Kind 3 collects member names of an enum-entry class; every other kind, such as 4, merges
     * classifier names of a deserialized member scope.
     */
    fun computeNames(): Set<*>? {
        when (kind) {
            3 -> {
                // target is DeserializedClassDescriptor's private EnumEntryClassDescriptors; this$0 is its class.
                val descriptors = LibraryMembers.field(target!!.javaClass, "this\$0", target) as DeserializedClassDescriptor
                val names = HashSet<Any?>()
                for (supertype in descriptors.typeConstructor.supertypes as Collection<*>) {
                    // Passing null values with mask 3 makes the "$default" bridge use the default
                    // arguments for both filters, so every contributed descriptor is returned;
                    // only functions and properties add names.
                    for (member in LibraryMembers.call(ResolutionScope.DefaultImpls::class.java, "getContributedDescriptors\$default", null, (supertype as KotlinType).memberScope, null, null, 3, null) as Collection<DeclarationDescriptor>) {
                        if (member !is SimpleFunctionDescriptor && member !is PropertyDescriptor) {
                            continue
                        }
                        names.add(member.name)
                    }
                }
                // Names of functions and properties declared in the class proto are added as well,
                // resolved through the class's name resolver.
                val functions = descriptors.classProto.functionList
                val functionOwner = descriptors
                for (function in functions as Iterable<ProtoBuf.Function>) {
                    names.add(NameResolverUtilKt.getName(functionOwner.c.nameResolver, function.name))
                }
                val properties = descriptors.classProto.propertyList
                val propertyOwner = descriptors
                for (property in properties as Iterable<ProtoBuf.Property>) {
                    names.add(NameResolverUtilKt.getName(propertyOwner.c.nameResolver, property.name))
                }
                return names + names
            }
            else -> {
                val scope = target as DeserializedMemberScope
                // A null set of non-declared classifier names makes the whole result null, before
                // class and type-alias names are read.
                val classifierNames = LibraryMembers.call(DeserializedMemberScope::class.java, "getNonDeclaredClassifierNames", scope) as Set<*>? ?: return null
                val implementation = LibraryMembers.field(DeserializedMemberScope::class.java, "impl", scope)!!
                // The result is the union of class names, type-alias names from the scope's "impl"
                // object, and non-declared classifier names.
                return scope.`getClassNames$deserialization`() + (LibraryMembers.call(implementation.javaClass, "getTypeAliasNames", implementation) as Set<*>) + classifierNames
            }
        }
    }

    /**
     * Side-effect branch shared by kinds 13, 17 and 19; anything not 13 or 17 is treated as the
     * video saver case.
     */
    fun runAction() {
        when (kind) {
            13 -> {
                (target as Runnable).run()
                return
            }
            17 -> {
                // The same target is cast twice; both casts need a RoxLoadOperation.
                val operation = target as RoxLoadOperation
                // The operation is flagged dirty only while the save state is not exporting.
                if (!operation.editorSaveState.isExporting) {
                    (target as RoxLoadOperation).flagAsDirty()
                }
                return
            }
            else -> {
                val saver = target as RoxSaverVideo
                val trimStart = saver.trimSettings.startTime
                val trimEnd = saver.trimSettings.endTime
                // An end time of zero or less means no trim end, so the whole video duration is
                // used instead.
                val endTime: Long? = if (trimEnd <= 0L) null else trimEnd
                // Example: trim start 2000 with no trim end and duration 10000 gives 8000; trim
                // start 2000 with end 1500 gives −500, raised to 1, so the duration is never below
                // 1.
                saver.progressDuration = Math.max((endTime ?: saver.videoState.duration) - trimStart, 1L)
                saver.progressState.addProgressRange(saver.progressDuration, saver.progressTime)
                // The range is added to the progress state before the update runs, so the update
                // sees the new duration.
                saver.doUpdateProgress()
                return
            }
        }
    }

    /**
     * Kind 0 returns the substituted descriptors of a scope; every other kind, such as 2, returns
     * short names of classes in a package fragment.
     */
    fun computeCollection(): Collection<*> {
        when (kind) {
            0 -> {
                // All descriptors of the worker scope are fetched with both filters at their
                // defaults, then substituted together.
                val scope = target as SubstitutingScope
                val workerScope = LibraryMembers.field(SubstitutingScope::class.java, "workerScope", scope) as MemberScope
                // substitute is overloaded (one descriptor or a collection): the collection one is taken.
                return SubstitutingScope::class.java.getDeclaredMethod("substitute", Collection::class.java).apply { isAccessible = true }
                    .invoke(scope, LibraryMembers.call(ResolutionScope.DefaultImpls::class.java, "getContributedDescriptors\$default", null, workerScope, null, null, 3, null)) as Collection<*>
            }
            else -> {
                // Keeps only top-level classes: for a relative class name Outer.Inner the parent
                // is Outer, which is not root, so Inner is skipped.
                val classIds = (target as DeserializedPackageFragmentImpl).classDataFinder.allClassIds
                return classIds
                    .filter {
                        val classId = it as ClassId
                        // The black list is looked up again for every class id, through the
                        // Companion field of ClassDeserializer.
                        classId.relativeClassName.parent().isRoot && !(ClassDeserializer::class.java.getField("Companion").get(null) as ClassDeserializer.Companion).getBLACK_LIST().contains(classId)
                    }
                    .map { (it as ClassId).shortClassName }
            }
        }
    }

    /** okio's EocdRecord(entryCount, centralDirectoryOffset, commentByteCount), private to its ZipFiles.kt. */
    private fun eocdRecord(entryCount: Long, centralDirectoryOffset: Long, commentByteCount: Int): Any =
        Class.forName("okio.internal.EocdRecord")
            .getDeclaredConstructor(Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            .apply { isAccessible = true }.newInstance(entryCount, centralDirectoryOffset, commentByteCount)

    /** okio's ResourceFileSystem.keepPath (private to its companion): drops .class entries. */
    private fun keepPath(path: okio.Path): Boolean {
        // The companion object is fetched for each path checked, once per central directory entry.
        val owner = Class.forName("okio.internal.ResourceFileSystem")
        val companion = LibraryMembers.field(owner, "Companion", null)
        return LibraryMembers.call(companion!!.javaClass, "keepPath", companion, path) as Boolean
    }
}
