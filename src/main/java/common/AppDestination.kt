/*
 * Each constant holds a navigation graph destination id, which NavigationUtils.navigate passes to
 * the NavController.
 */
package common

import com.velvetro.swishLive.R

/**
 * Screens reached from a menu rather than from a screen's own actions, each by its destination id
 * in the navigation graph. Help: the support screen of the clips menu.
 */
enum class AppDestination(val destinationId: Int) {
    Help(R.id.helpFragment),
}
