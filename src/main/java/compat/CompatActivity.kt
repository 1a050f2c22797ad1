package compat

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's activities, with the support action bar that the screens show or hide.
 */
open class CompatActivity : AppCompatActivity()
