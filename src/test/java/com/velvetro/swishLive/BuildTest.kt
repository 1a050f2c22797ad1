/*
 * Checks that compiled resources reach the Robolectric application and that the generated
 * serializer decodes SwishUser JSON.
 */
package com.velvetro.swishLive

import org.robolectric.RuntimeEnvironment
import app.capsule.SwishUser
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The build's pipeline: aapt's resources reach Robolectric, and the serialization plugin's code decodes the app's models. */
@RunWith(RobolectricTestRunner::class)
class BuildTest {
    @Test
    fun resourcesAndSerializedModels() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals("SwishLive", app.getString(R.string.app_name))

        // ignoreUnknownKeys lets the extra key pass without an error; inlay is absent from the
        // JSON, so its value comes from the class default.
        val user = Json { ignoreUnknownKeys = true }.decodeFromString(SwishUser.serializer(), """{"mail":"a@b.c","delay":45,"extra":1}""")
        assertEquals("a@b.c", user.mail)
        assertEquals(45, user.delay)
        assertNotNull("inlay defaults to a fresh UserInlay", user.inlay)
    }
}
