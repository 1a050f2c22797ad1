/*
 * Bundles static helpers with one class that implements many callback interfaces, most of whose
 * overrides do nothing or return fixed values. The Shared companion parses cache headers, filters
 * paths by file name, interpolates through lookup tables, runs data migrations, packs layout
 * bounds into one Long, lays out rows for a panel list, converts text and files to paths and
 * reaches a card's rounded background. The instance side builds a Cards profile from a JSON reply
 * and makes it current, and keeps a card's background and shadow padding in step with its CardView
 * flags. The only shared state is the public, mutable instance slot.
 */
package app.network

import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.Canvas
import android.graphics.Paint
import android.net.Uri
import android.text.Spannable
import android.util.Log
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.datastore.core.CorruptionException
import bytes.Buffer
import bytes.ByteString
import bytes.Path
import cardview.CardViewHost
import com.facebook.FacebookException
import core.SdkCore
import datastore.CorruptionHandler
import datastore.DataMigration
import datastore.InitializerApi
import draw.Renderer
import eventdata.Event
import events.EventSink
import extractor.ExtractorInput
import extractor.SeekMap
import extractor.UnseekableSeekMap
import http.CacheControl
import http.Headers
import httputil.HttpUtil
import layout.ConstraintOffsets
import live.LiveViewModel
import logs.LogHandler
import logs.LogTarget
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu
import org.json.JSONObject
import paths.PathBytes
import playback.Seeker
import profile.Cards
import profile.CardsManager
import scroll.ScrollListener
import shape.RoundRectDrawable
import shape.ShadowPadding
import text.Entities
import java.io.File
import java.util.Arrays

class Companion : Callback, LogHandler, Seeker, LiveViewModel, CorruptionHandler<Any>, EventSink, Renderer,
    ScrollListener {

    companion object Shared {
        @JvmField
        var instance: app.network.Companion? = null

        @JvmStatic
        fun getMainMenuKey(): String {
            return UiConfigMainMenu.C
        }

        /** Builds a cache policy from the "Cache-Control" and "Pragma" entries of [headers]. */
        @JvmStatic
        fun parseCacheControl(headers: Headers): CacheControl {
            var canUseHeaderValue = true
            var headerValue: String? = null
            var noCache = false
            var noStore = false
            var maxAgeSeconds = -1
            var sMaxAgeSeconds = -1
            var isPrivate = false
            var isPublic = false
            var mustRevalidate = false
            var maxStaleSeconds = -1
            var minFreshSeconds = -1
            var onlyIfCached = false
            var noTransform = false
            var immutable = false

            // Headers are read in order, so for repeated numeric directives the last one seen
            // wins.
            for (i in 0 until headers.size) {
                val name = headers.name(i)
                val value = headers.value(i)

                if (name.equals("Cache-Control", ignoreCase = true)) {
                    if (headerValue == null) {
                        headerValue = value
                    } else {
                        canUseHeaderValue = false
                    }
                } else if (name.equals("Pragma", ignoreCase = true)) {
                    canUseHeaderValue = false
                } else {
                    continue
                }

                var pos = 0
                // Each pass reads one directive name, which ends at '=', ',' or ';', and then its
                // optional parameter.
                while (pos < value.length) {
                    var tokenEnd = pos
                    while (tokenEnd < value.length && !"=,;".contains(value[tokenEnd])) {
                        tokenEnd++
                    }
                    val directive = value.substring(pos, tokenEnd).trim()
                    // A name followed by '=' gets a parameter. A name followed by ',' or ';' or by
                    // the end of the text gets null, and the separator is skipped.
                    val parameter: String?
                    if (tokenEnd != value.length && value[tokenEnd] != ',' && value[tokenEnd] != ';') {
                        // Skip '=' and any whitespace after it.
                        tokenEnd++
                        while (tokenEnd < value.length && (value[tokenEnd] == ' ' || value[tokenEnd] == '\t')) {
                            tokenEnd++
                        }
                        // A quoted parameter runs to the next quote character, or to the end of
                        // the text, and separators inside the quotes are kept.
                        if (tokenEnd < value.length && value[tokenEnd] == '"') {
                            tokenEnd++
                            val closingQuote = value.indexOf('"', tokenEnd).let { if (it == -1) value.length else it }
                            parameter = value.substring(tokenEnd, closingQuote)
                            tokenEnd = closingQuote + 1
                        } else {
                            // An unquoted parameter stops at the next ',' or ';' and is trimmed,
                            // so "max-age = 60 ," yields "60".
                            var parameterEnd = tokenEnd
                            while (parameterEnd < value.length && !",;".contains(value[parameterEnd])) {
                                parameterEnd++
                            }
                            parameter = value.substring(tokenEnd, parameterEnd).trim()
                            tokenEnd = parameterEnd
                        }
                    } else {
                        // At the end of the text this moves pos past the length, which also ends
                        // the loop.
                        tokenEnd++
                        parameter = null
                    }
                    pos = tokenEnd

                    // Names are matched without regard to case, and unknown names such as "foo=1"
                    // are read and then dropped.
                    if ("no-cache".equals(directive, ignoreCase = true)) {
                        noCache = true
                    } else if ("no-store".equals(directive, ignoreCase = true)) {
                        noStore = true
                    } else if ("max-age".equals(directive, ignoreCase = true)) {
                        maxAgeSeconds = HttpUtil.toNonNegativeInt(-1, parameter)
                    } else if ("s-maxage".equals(directive, ignoreCase = true)) {
                        sMaxAgeSeconds = HttpUtil.toNonNegativeInt(-1, parameter)
                    } else if ("private".equals(directive, ignoreCase = true)) {
                        isPrivate = true
                    } else if ("public".equals(directive, ignoreCase = true)) {
                        isPublic = true
                    } else if ("must-revalidate".equals(directive, ignoreCase = true)) {
                        mustRevalidate = true
                    } else if ("max-stale".equals(directive, ignoreCase = true)) {
                        // max-stale passes Int.MAX_VALUE as its first argument, while max-age,
                        // s-maxage and min-fresh pass -1.
                        maxStaleSeconds = HttpUtil.toNonNegativeInt(Int.MAX_VALUE, parameter)
                    } else if ("min-fresh".equals(directive, ignoreCase = true)) {
                        minFreshSeconds = HttpUtil.toNonNegativeInt(-1, parameter)
                    } else if ("only-if-cached".equals(directive, ignoreCase = true)) {
                        onlyIfCached = true
                    } else if ("no-transform".equals(directive, ignoreCase = true)) {
                        noTransform = true
                    } else if ("immutable".equals(directive, ignoreCase = true)) {
                        immutable = true
                    }
                }
            }

            // The merged directives are always returned, even when the raw text is dropped.
            val usableHeaderValue = if (!canUseHeaderValue) null else headerValue
            return CacheControl(
                noCache, noStore, maxAgeSeconds, sMaxAgeSeconds, isPrivate, isPublic, mustRevalidate,
                maxStaleSeconds, minFreshSeconds, onlyIfCached, noTransform, immutable, usableHeaderValue
            )
        }

        /** Returns false for paths whose file name ends with ".class". */
        @JvmStatic
        fun keepPath(path: Path): Boolean {
            // The file name is the bytes after the last forward slash. A backslash is only looked
            // for when there is no forward slash at all.
            var bytes = path.bytes
            var lastSlash = bytes.lastIndexOf(PathBytes.SLASH)
            if (lastSlash == -1) {
                lastSlash = bytes.lastIndexOf(PathBytes.BACKSLASH)
            }
            if (lastSlash != -1) {
                bytes = bytes.substring(lastSlash + 1)
            } else if (path.volumeLetter != null && bytes.size == 2) {
                bytes = ByteString.EMPTY
            }
            // The suffix test ignores case, so "lib/Foo.CLASS" returns false.
            return !bytes.utf8().endsWith(".class", ignoreCase = true)
        }

        /**
         * Maps [value] through the lookup table [fromValues] -> [toValues], interpolating linearly
         * between entries and extrapolating from the last entry.
         */
        @JvmStatic
        fun interpolate(value: Float, fromValues: FloatArray, toValues: FloatArray): Float {
            // The lookup runs on the magnitude and the sign is put back at the end. fromValues
            // must be sorted ascending for the binary search.
            val absValue = Math.abs(value)
            val sign = Math.signum(value)
            var index = Arrays.binarySearch(fromValues, absValue)
            val result: Float
            if (index >= 0) {
                result = sign * toValues[index]
            } else {
                // binarySearch returns -(insertionPoint) - 1 for a missing key, so after the
                // increment upper is the insertion point. Example: fromValues [0, 10, 20], value
                // 15 gives -3, then -2, so upper = 2 and lower = 1.
                index++
                val upper = -index
                val lower = upper - 1
                val last = fromValues.size - 1
                // Past the last entry, the value scales by the last entry's ratio. The signed
                // value is used, so the sign is kept: with last pair (20, 30), value 40 gives 60
                // and -40 gives -60.
                if (lower >= last) {
                    val lastFrom = fromValues[fromValues.size - 1]
                    val lastTo = toValues[fromValues.size - 1]
                    result = if (lastFrom != 0.0f) lastTo / lastFrom * value else 0.0f
                } else {
                    val startFrom: Float
                    val endFrom: Float
                    val startTo: Float
                    val endTo: Float
                    // Below the first entry, the value interpolates from the origin (0, 0) up to
                    // the first pair.
                    if (lower == -1) {
                        endFrom = fromValues[0]
                        endTo = toValues[0]
                        startFrom = 0.0f
                        startTo = 0.0f
                    } else {
                        startFrom = fromValues[lower]
                        endFrom = fromValues[upper]
                        startTo = toValues[lower]
                        endTo = toValues[upper]
                    }
                    // Equal endpoints give fraction 0 instead of dividing by zero. Example: with
                    // toValues [0, 5, 30], value 15 gives (15-10)/(20-10) = 0.5 and a result of
                    // (30-5)*0.5+5 = 17.5.
                    val fraction = if (startFrom == endFrom) 0.0f else (absValue - startFrom) / (endFrom - startFrom)
                    result = sign * ((endTo - startTo) * Math.max(0.0f, Math.min(1.0f, fraction)) + startTo)
                }
            }
            return result
        }

        /** Applies all [migrations] in one update, then runs their clean-ups and rethrows the first failure. */
        @JvmStatic
        suspend fun <T> runMigrations(migrations: List<DataMigration<T>>, api: InitializerApi<T>) {
            // Clean-ups are recorded inside the update transform, one for each migration whose
            // shouldMigrate returned true, and run only after updateData returns.
            val cleanUps = ArrayList<suspend () -> Unit>()
            // Each migration sees the data produced by the ones before it, in list order.
            api.updateData { startingData ->
                migrations.fold(startingData) { data, migration ->
                    if (migration.shouldMigrate(data)) {
                        cleanUps.add { migration.cleanUp() }
                        migration.migrate(data)
                    } else {
                        data
                    }
                }
            }

            // Every clean-up runs even if an earlier one throws. The first failure is rethrown and
            // later ones are attached to it as suppressed.
            var cleanUpFailure: Throwable? = null
            cleanUps.forEach { cleanUp ->
                try {
                    cleanUp()
                } catch (exception: Throwable) {
                    val failure = cleanUpFailure
                    if (failure == null) {
                        cleanUpFailure = exception
                    } else {
                        failure.addSuppressed(exception)
                    }
                }
            }
            cleanUpFailure?.let { throw it }
        }

        @JvmStatic
        fun bitsNeedForSize(size: Int): Int {
            // Example: 5000 needs 13 bits, 10000 needs 15, 40000 needs 16 and 100000 needs 18.
            // Sizes of 262143 or more throw.
            val bits: Int
            if (size < 8191) {
                bits = 13
            } else if (size < 32767) {
                bits = 15
            } else if (size < 65535) {
                bits = 16
            } else {
                if (size >= 262143) {
                    throw IllegalArgumentException("Can't represent a size of $size in Constraints")
                }
                bits = 18
            }
            return bits
        }

        /** Packs the four bounds into a single value; the bit split depends on the width's size. */
        @JvmStatic
        fun createConstraints(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int): Long {
            // An unbounded maximum (Int.MAX_VALUE) is sized by its minimum instead.
            val heightValue = if (maxHeight == Int.MAX_VALUE) minHeight else maxHeight
            val heightBits = bitsNeedForSize(heightValue)
            val widthValue = if (maxWidth == Int.MAX_VALUE) minWidth else maxWidth
            val widthBits = bitsNeedForSize(widthValue)
            // Width and height must share 31 bits. A 13-bit width leaves room for an 18-bit
            // height, but 16 + 16 = 32 is rejected.
            if (heightBits + widthBits > 31) {
                throw IllegalArgumentException(
                    "Can't represent a width of $widthValue and height of $heightValue in Constraints"
                )
            }
            // The two low bits record the width's bit budget and select the minimum height offset
            // from the table.
            val focus: Long = when (widthBits) {
                13 -> 3L
                18 -> 1L
                15 -> 2L
                16 -> 0L
                else -> throw IllegalStateException("Should only have the provided constants.")
            }
            // Maximums are stored plus one, so 0 encodes unbounded. fixed(100, 50) stores 101 and
            // 51.
            val maxWidthValue = if (maxWidth == Int.MAX_VALUE) 0 else maxWidth + 1
            val maxHeightValue = if (maxHeight != Int.MAX_VALUE) maxHeight + 1 else 0
            val minHeightOffset = ConstraintOffsets.MIN_HEIGHT_OFFSETS[focus.toInt()]
            // maxWidth sits at bit 33, the code in bits 0-1, minWidth from bit 2, minHeight at the
            // table offset and maxHeight 31 bits above it.
            return (maxWidthValue.toLong() shl 33) or
                (focus or (minWidth.toLong() shl 2)) or
                (minHeight.toLong() shl minHeightOffset) or
                (maxHeightValue.toLong() shl (minHeightOffset + 31))
        }

        /** Fills [target] with [rows], centering shorter rows with spacers and separating rows. */
        @JvmStatic
        fun fillRows(
            target: ly.img.android.pesdk.utils.j_2<ly.img.android.pesdk.ui.panels.item.a_2>,
            rows: List<List<ly.img.android.pesdk.ui.panels.item.a_2?>>
        ) {
            // Shorter rows are padded to match the longest row.
            var longestRow = 0
            for (row in rows) {
                longestRow = Math.max(longestRow, row.size)
            }
            // The middle row index as a float. Three rows give 1.0. Four rows give 1.5, so no row
            // is exactly the middle one.
            val middle = (rows.size - 1) / 2.0f
            // Cleared first so that repeated calls do not append to old content.
            target.clear()
            rows.forEachIndexed { index, row ->
                // Each missing slot takes 48 units of space.
                var padding = (longestRow - row.size) * 48
                // The middle row splits its padding in half on both sides. Rows after the middle
                // put all of it before their items, and rows before the middle put all of it
                // after. Example: longest 4 and a middle row of 2 gives 96, so 48 goes on each
                // side.
                if (padding >= 1) {
                    val position = index.toFloat()
                    if (position == middle) {
                        padding /= 2
                        target.add(ly.img.android.pesdk.ui.panels.item.j_2(padding))
                    } else if (position > middle && padding >= 1) {
                        target.add(ly.img.android.pesdk.ui.panels.item.j_2(padding))
                    }
                }
                for (item in row) {
                    // A null entry still takes one slot, as a j_2 built with 48.
                    if (item == null) {
                        target.add(ly.img.android.pesdk.ui.panels.item.j_2(48))
                        continue
                    }
                    target.add(item)
                }
                if (padding >= 1) {
                    val position = index.toFloat()
                    if (position == middle) {
                        target.add(ly.img.android.pesdk.ui.panels.item.j_2(padding))
                    } else if (position < middle && padding >= 1) {
                        target.add(ly.img.android.pesdk.ui.panels.item.j_2(padding))
                    }
                }
                // An i_2 is added between rows but not after the last one.
                if (index < rows.size - 1) {
                    val separator = ly.img.android.pesdk.ui.panels.item.i_2(-1)
                    separator.h = 1
                    separator.g = 1
                    target.add(separator)
                }
            }
        }

        @JvmStatic
        fun fixed(width: Int, height: Int): Long {
            // Equal minimum and maximum bounds pin both sides to exact sizes.
            require(width >= 0 && height >= 0) { "width($width) and height($height) must be >= 0" }
            return createConstraints(width, width, height, height)
        }

        @JvmStatic
        fun fixedHeight(height: Int): Long {
            require(height >= 0) { "height($height) must be >= 0" }
            // Width goes from 0 to unbounded, so its stored maximum is 0.
            return createConstraints(0, Int.MAX_VALUE, height, height)
        }

        @JvmStatic
        fun fixedWidth(width: Int): Long {
            require(width >= 0) { "width($width) must be >= 0" }
            // Height goes from 0 to unbounded, sized by its minimum of 0.
            return createConstraints(width, width, 0, Int.MAX_VALUE)
        }

        @JvmStatic
        fun toPath(text: String, normalize: Boolean): Path {
            // The text is written as UTF-8 into a buffer, which PathBytes then parses.
            val buffer = Buffer()
            buffer.writeUtf8(text)
            return PathBytes.toPath(buffer, normalize)
        }

        @JvmStatic
        fun fileToPath(file: File): Path {
            // Uses File.toString and no normalization.
            val text = file.toString()
            return toPath(text, false)
        }

        @JvmStatic
        fun getCardBackground(host: CardViewHost): RoundRectDrawable {
            // The cast throws ClassCastException if the host's background is not a
            // RoundRectDrawable.
            return host.background as RoundRectDrawable
        }
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getSignatures(manager: PackageManager, packageName: String): Array<Signature>? {
        // Throws NameNotFoundException when no such package is installed. The annotation declares
        // this for Java callers.
        return manager.getPackageInfo(packageName, 64).signatures
    }

    fun isEnabled(): Boolean {
        return false
    }

    fun hasSpans(spannable: Spannable?): Boolean {
        return false
    }

    /** Appends [text] without its leading backslash escape, or decoded otherwise. */
    fun appendUnescaped(text: String, builder: StringBuilder) {
        // text must not be empty, because text[0] throws on an empty string. A leading backslash
        // is dropped and the rest is appended as is.
        if (text[0] == '\\') {
            builder.append(text, 1, text.length)
        } else {
            builder.append(Entities.decode(text))
        }
    }

    fun setEnabled(enabled: Boolean) {}

    fun setVisible(visible: Boolean) {}

    fun setMaxElevation(host: CardViewHost, maxElevation: Float) {
        val background = getCardBackground(host)
        val useCompatPadding = (host.cardView as CardView).useCompatPadding
        val preventCornerOverlap = (host.cardView as CardView).preventCornerOverlap
        // The background is updated and invalidated only when elevation, compat padding or
        // corner-overlap flags differ, which avoids needless redraws.
        if (maxElevation != background.padding || background.insetForPadding != useCompatPadding ||
            background.insetForRadius != preventCornerOverlap
        ) {
            background.padding = maxElevation
            background.insetForPadding = useCompatPadding
            background.insetForRadius = preventCornerOverlap
            background.updateBounds(null)
            background.invalidateSelf()
        }
        // Without compat padding no shadow space is reserved.
        if (!(host.cardView as CardView).useCompatPadding) {
            host.setShadowPadding(0, 0, 0, 0)
        } else {
            val drawable = host.background as RoundRectDrawable
            // Reads back the padding just set to maxElevation, along with the radius. Both results
            // are rounded up so the shadow is not clipped.
            val elevation = drawable.padding
            val radius = drawable.radius
            val horizontal = Math.ceil(
                ShadowPadding.horizontalPadding(
                    elevation, radius, (host.cardView as CardView).preventCornerOverlap
                ).toDouble()
            ).toInt()
            val vertical = Math.ceil(
                ShadowPadding.verticalPadding(
                    elevation, radius, (host.cardView as CardView).preventCornerOverlap
                ).toDouble()
            ).toInt()
            host.setShadowPadding(horizontal, vertical, horizontal, vertical)
        }
    }

    fun start() {}

    fun stop() {}

    override fun getCount(): Int {
        return 0
    }

    override fun handleCorruption(exception: CorruptionException): Any {
        // Rethrows, so a corruption is never replaced with default data.
        throw exception
    }

    override fun draw(canvas: Canvas?, paint: Paint?, width: Int, height: Int) {}

    override fun onSuccess(json: JSONObject?) {
        val id: String? = json?.optString("id")
        // A null JSON reply logs a warning, and the current profile is left unchanged.
        if (json == null || id == null) {
            Log.w(Cards.TAG, "No user ID returned on Me request")
            return
        }
        val link = json.optString("link")
        // Passing null as the fallback makes a missing picture yield a null Uri.
        val picture = json.optString("profile_picture", null)
        val cards = Cards(
            id,
            json.optString("first_name"),
            json.optString("middle_name"),
            json.optString("last_name"),
            json.optString("name"),
            if (link != null) Uri.parse(link) else null,
            if (picture != null) Uri.parse(picture) else null
        )
        CardsManager.getInstance().setCurrent(cards, true)
    }

    override fun handleLog(
        level: Int,
        message: String,
        throwable: Throwable?,
        attributes: LinkedHashMap<String, Any?>?,
        tags: HashSet<String>?,
        timestamp: Long?
    ) {}

    override fun onScrollViewAttached(view: NestedScrollView?) {}

    override fun onEvent(event: Event?) {}

    override fun createSeekMap(): SeekMap {
        // The stream is reported as unseekable.
        return UnseekableSeekMap(-9223372036854775807L)
    }

    override fun onFailure(error: FacebookException?) {
        // Failures are only logged, and the current profile is not touched.
        Log.e(Cards.TAG, "Got unexpected exception: $error")
    }

    override fun onChanged(value: Int) {}

    override fun read(input: ExtractorInput?): Long {
        return -1L
    }

    override fun register(sdkCore: SdkCore, target: LogTarget?) {}

    override fun getFlags(): Int {
        return 0
    }

    override fun startSeek(timeUs: Long) {}
}
