package app.capsule2

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import com.velvetro.swishLive.SwishApplication

/**
 * The app's settings, kept in the "SWISHLIVEPREFS" shared preferences under [IdentifierType]
 * keys, and the navigation helper the screens use to move on to the next one.
 */
object SettingsStore {
    private const val PREFERENCES_NAME = "SWISHLIVEPREFS"

    /** The app's shared preferences, for the values that have no [IdentifierType]. */
    @JvmStatic
    fun preferences(): SharedPreferences =
        SwishApplication.appContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /** Stores [value] under [key]; null removes it. Written at once (commit). */
    @JvmStatic
    fun store(key: IdentifierType, value: String?) {
        preferences().edit().putString(key.key, value).commit()
    }

    /** The string stored under [key], or null. */
    @JvmStatic
    fun get(key: IdentifierType): String? = preferences().getString(key.key, null)

    /** The number stored under [key], or [defaultValue]. */
    @JvmStatic
    fun read(key: IdentifierType, defaultValue: Int): Int = preferences().getInt(key.key, defaultValue)

    /**
     * Follows [directions] from the current screen of [navController], with [args] added to the
     * directions' own arguments. With [clearBackStack] every screen before is removed, so back
     * leaves the graph instead of returning.
     */
    @JvmStatic
    @JvmOverloads
    fun navigate(
        navController: NavController,
        directions: NavDirections,
        args: Bundle? = null,
        clearBackStack: Boolean = false,
    ) {
        val arguments = Bundle(directions.arguments)
        if (args != null) {
            arguments.putAll(args)
        }
        val navOptions = if (clearBackStack) {
            NavOptions.Builder().setPopUpTo(navController.graph.id, true).build()
        } else {
            null
        }
        navController.navigate(directions.actionId, arguments, navOptions)
    }

    /** [navigate], in the form with the defaults' mask. */
    @JvmStatic
    fun launch(navController: NavController, directions: NavDirections, args: Bundle?, clearBackStack: Boolean, mask: Int) =
        navigate(navController, directions, args, clearBackStack)
}
