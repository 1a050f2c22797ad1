/*
 * Gathers several unrelated services behind one class, whose integer variant decides what get
 * returns, which SHA-512 engine type is created, and how loadModule chooses and rates a module
 * version. parseSettings turns a settings JSON object into AppSettings, filling defaults for
 * missing keys. setIndicatorBounds and computeTabRect place a tab indicator from the tab views'
 * geometry. fetchInstallationId reads an installation token and id separately. variant is a public
 * mutable field, so changing it after construction changes every later call.
 */
package app.session

import android.content.Context
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import app.dynamite.LoaderProvider
import app.dynamite.VersionSelector
import app.crypto.EngineFactory
import app.inject.InstanceProvider
import app.display.DisplayUtils
import app.executor.ExecutorFactory
import app.factory.DefaultFactory
import app.feature.FeatureFlags
import app.firebase.FirebaseAppHolder
import app.installation.FirebaseInstallationsClient
import app.installation.InstallationIdProvider
import app.installation.InstallationTokenResult
import app.loader.LibraryLoadResult
import app.math.MathUtils
import app.service2.SessionLimits
import app.settings.AppSettings
import app.settings.SettingsProvider
import app.settingsfactory.DefaultSettingsFactory
import app.sessiongen.InstallationIdResult
import app.sessiongen.SessionGenerator
import app.tasks.TaskAwaiter
import app.ui.ContentWidthView
import com.google.android.gms.common.api.internal.v_2
import com.google.android.gms.common.api.q_2
import com.google.android.gms.common.internal.s_2
import com.google.android.material.tabs.TabLayout
import org.json.JSONObject
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.Provider
import java.util.concurrent.Executors
import javax.crypto.Cipher
import javax.crypto.Mac

open class SessionConfigProvider(@JvmField var variant: Int) : s_2, EngineFactory, InstanceProvider, SettingsProvider, LoaderProvider, v_2 {

    /**
     * 18 matches none of the explicit branches, so every variant-dependent method takes its else
     * path.
     */
    constructor() : this(18)

    // Only variants 23 to 28 are kept; anything else falls back to 1.
    constructor(variant: Int, ignored: Int) : this(if (variant in 23..28) variant else 1)

    final override fun get(): Any = when (variant) {
        // Variant 2 creates a new single-thread executor on every call rather than sharing one.
        2 -> ExecutorFactory(Executors.newSingleThreadExecutor(), 1)
        3 -> DefaultSettingsFactory
        else -> DefaultFactory(1)
    }

    /**
     * A null provider uses the default provider lookup, otherwise the given Provider is used.
     * Lookup failures are not caught here and reach the caller.
     */
    final override fun getSha512Instance(provider: Provider?): Any = when (variant) {
        13 -> if (provider == null) Cipher.getInstance("SHA-512") else Cipher.getInstance("SHA-512", provider)
        14 -> if (provider == null) KeyFactory.getInstance("SHA-512") else KeyFactory.getInstance("SHA-512", provider)
        15 -> if (provider == null) Mac.getInstance("SHA-512") else Mac.getInstance("SHA-512", provider)
        else -> if (provider == null) MessageDigest.getInstance("SHA-512") else MessageDigest.getInstance("SHA-512", provider)
    }

    final override fun d(arg: q_2): Any? = null

    /**
     * Every branch starts from LibraryLoadResult(3) and sets status to 1, -1 or 0, except that
     * variant 8 can leave status as constructed.
     */
    final override fun loadModule(context: Context, moduleId: String, requester: VersionSelector): LibraryLoadResult {
        when (variant) {
            // Variant 8 calls selectVersion with true first and reads the installed version only
            // when that returns 0.
            8 -> {
                val result = LibraryLoadResult(3)
                result.selectedVersion = requester.selectVersion(context, moduleId, true)
                if (result.selectedVersion != 0) {
                    result.status = 1
                } else {
                    result.installedVersion = requester.getVersion(context, moduleId)
                    if (result.installedVersion != 0) {
                        result.status = -1
                    }
                }
                return result
            }
            // Variant 9 never reads the installed version: a non-zero selection rates 1, and a
            // zero selection rates 0.
            9 -> {
                val result = LibraryLoadResult(3)
                result.selectedVersion = requester.selectVersion(context, moduleId, false)
                result.status = if (result.selectedVersion != 0) 1 else 0
                return result
            }
            // selectVersion gets true only when nothing is installed.
            10 -> {
                val result = LibraryLoadResult(3)
                result.installedVersion = requester.getVersion(context, moduleId)
                if (result.installedVersion != 0) {
                    result.selectedVersion = requester.selectVersion(context, moduleId, false)
                } else {
                    result.selectedVersion = requester.selectVersion(context, moduleId, true)
                }
                val installed = result.installedVersion
                val selected = result.selectedVersion
                // A tie counts against the selection, so installed 5 and selected 5 gives -1. With
                // nothing installed, a positive selection gives 1 and a negative one gives -1.
                result.status = if (installed == 0) {
                    if (selected == 0) 0 else if (0 < selected) 1 else -1
                } else if (installed < selected) {
                    1
                } else {
                    -1
                }
                return result
            }
            else -> {
                val result = LibraryLoadResult(3)
                result.installedVersion = requester.getVersion(context, moduleId)
                if (result.installedVersion != 0) {
                    result.selectedVersion = requester.selectVersion(context, moduleId, false)
                } else {
                    result.selectedVersion = requester.selectVersion(context, moduleId, true)
                }
                val installed = result.installedVersion
                val selected = result.selectedVersion
                result.status = if (installed == 0) {
                    if (selected == 0) 0 else if (selected >= 0) 1 else -1
                } else if (selected >= installed) {
                    1
                } else {
                    -1
                }
                return result
            }
        }
    }

    /**
     * A null context throws at the !! before any parsing. A missing features object makes
     * getJSONObject throw JSONException, while every other key falls back to its opt default.
     */
    final override fun parseSettings(provider: SessionConfigProvider?, context: JSONObject?): AppSettings {
        val ctx = context!!
        ctx.optInt("settings_version", 0)
        val cacheDuration = ctx.optInt("cache_duration", 3600)
        val uploadRate = ctx.optDouble("on_demand_upload_rate_per_minute", 10.0)
        val backoffBase = ctx.optDouble("on_demand_backoff_base", 1.2)
        val backoffDurationSeconds = ctx.optInt("on_demand_backoff_step_duration_seconds", 60)
        // Without a session object, the empty JSONObject yields 8 max events. The values 4 and 7
        // are fixed in both branches.
        val limits = if (ctx.has("session")) {
            val session = ctx.getJSONObject("session")
            val maxEvents = session.optInt("max_custom_exception_events", 8)
            SessionLimits(maxEvents, 4, 7)
        } else {
            val maxEvents = JSONObject().optInt("max_custom_exception_events", 8)
            SessionLimits(maxEvents, 4, 7)
        }
        val featuresJson = ctx.getJSONObject("features")
        val collectReports = featuresJson.optBoolean("collect_reports", true)
        val collectAnrs = featuresJson.optBoolean("collect_anrs", false)
        val collectBuildIds = featuresJson.optBoolean("collect_build_ids", false)
        val flags = FeatureFlags(collectReports, collectAnrs, collectBuildIds)
        // An explicit expires_at wins. Otherwise expiry is now plus cache_duration seconds, so the
        // default 3600 adds 3,600,000 ms, and the 1000L keeps the product in Long.
        val expiresAt = if (ctx.has("expires_at")) {
            ctx.optLong("expires_at")
        } else {
            cacheDuration * 1000L + System.currentTimeMillis()
        }
        return AppSettings(expiresAt, limits, flags, uploadRate, backoffBase, backoffDurationSeconds)
    }

    /**
     * Only left and right are interpolated by fraction through MathUtils.lerp, and the indicator
     * keeps its current top and bottom. A null tab view gives an empty RectF, so its edges count
     * as 0.
     */
    open fun setIndicatorBounds(
        view: TabLayout,
        selectedTabView: View?,
        unselectedTabView: View?,
        fraction: Float,
        indicator: Drawable
    ) {
        val start = computeTabRect(view, selectedTabView)
        val end = computeTabRect(view, unselectedTabView)
        indicator.setBounds(
            MathUtils.lerp(start.left.toInt(), fraction, end.left.toInt()),
            indicator.bounds.top,
            MathUtils.lerp(start.right.toInt(), fraction, end.right.toInt()),
            indicator.bounds.bottom
        )
    }

    /**
     * Each fetch has its own try, so a failure in one is logged and leaves only that field at its
     * initial value. That includes a ClassCastException when source is not a
     * FirebaseInstallationsClient.
     */
    suspend fun fetchInstallationId(source: InstallationIdProvider): InstallationIdResult {
        var token = ""
        try {
            val task = (source as FirebaseInstallationsClient).getToken()
            val result = TaskAwaiter.await(task) as InstallationTokenResult
            token = result.token
        } catch (e: Exception) {
            Log.w("InstallationId", "Error getting authentication token.", e)
        }
        var id = ""
        try {
            val task = (source as FirebaseInstallationsClient).getId()
            id = TaskAwaiter.await(task) as String
        } catch (e: Exception) {
            Log.w("InstallationId", "Error getting Firebase installation id .", e)
        }
        return InstallationIdResult(id, token)
    }

    companion object {
        @JvmStatic
        fun computeTabRect(tabLayout: TabLayout, tabView: View?): RectF {
            if (tabView == null) return RectF()
            // Content-sized bounds apply only when tabLayout.h0 is false and the view is a
            // ContentWidthView; otherwise the full view bounds are used.
            if (!tabLayout.h0 && tabView is ContentWidthView) {
                val contentWidth = tabView.contentWidth
                val contentHeight = tabView.contentHeight
                // The width is raised to at least 24 dp, but the height is not clamped.
                val minContentHeight = DisplayUtils.dpToPx(tabView.context, 24).toInt()
                val contentWidthWithMinContentHeight =
                    if (contentWidth < minContentHeight) minContentHeight else contentWidth
                // tabViewWidth holds the horizontal centre and top holds the vertical centre, both
                // from integer division. Example: left 100, right 300, content 40 px and a 72 px
                // minimum give centre 200 and edges 164 and 236.
                val tabViewWidth = (tabView.right + tabView.left) / 2
                val top = (tabView.top + tabView.bottom) / 2
                val contentLeftWithMinContentWidth = tabViewWidth - contentWidthWithMinContentHeight / 2
                val contentRightWithMinContentWidth = tabViewWidth + contentWidthWithMinContentHeight / 2
                val contentTop = top - contentHeight / 2
                val contentBottom = top + contentHeight / 2
                return RectF(
                    contentLeftWithMinContentWidth.toFloat(),
                    contentTop.toFloat(),
                    contentRightWithMinContentWidth.toFloat(),
                    contentBottom.toFloat()
                )
            }
            return RectF(
                tabView.left.toFloat(),
                tabView.top.toFloat(),
                tabView.right.toFloat(),
                tabView.bottom.toFloat()
            )
        }

        @JvmStatic
        fun getSessionGenerator(): SessionGenerator {
            // The generator is looked up in the shared container on every call.
            val container = FirebaseAppHolder.getInstance()
            return container.get(SessionGenerator::class.java)
        }

        @JvmStatic
        fun toSoLibraryName(libraryName: String): String {
            // Names already in lib…so form pass through unchanged. Others go to
            // System.mapLibraryName, so "foo" becomes "libfoo.so" on Android, while "libfoo"
            // becomes "liblibfoo.so".
            return if (libraryName.startsWith("lib") && libraryName.endsWith(".so")) {
                libraryName
            } else {
                System.mapLibraryName(libraryName)
            }
        }
    }
}
