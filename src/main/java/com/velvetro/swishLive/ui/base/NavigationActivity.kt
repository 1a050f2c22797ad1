/*
 * Sets the navigation layout, then asks the Play app update manager for update info without
 * waiting. On success the info goes to UpdateListener with the manager and this activity; on
 * failure UpdateFailureListener runs.
 */
package com.velvetro.swishLive.ui.base

import android.os.Bundle
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.velvetro.swishLive.R
import compat.CompatActivity
import helpers.UpdateListener
import tasklisteners.SuccessListenerAdapter
import tasklisteners.UpdateFailureListener

class NavigationActivity : CompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_navigation)

        // Ask the store whether an app update is available
        val appUpdateManager = AppUpdateManagerFactory.create(applicationContext)

        val appUpdateInfoTask = appUpdateManager.appUpdateInfo

        // Both listeners run later, after onCreate has returned.
        appUpdateInfoTask.addOnSuccessListener(SuccessListenerAdapter(2, UpdateListener(0, appUpdateManager, this)))

        appUpdateInfoTask.addOnFailureListener(UpdateFailureListener(1))

    }

}
