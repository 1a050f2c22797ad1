/*
 * Runs a speed test for the speed test screen when invoked as a suspend function. It fetches the
 * test URL, shows the results area in place of the controls, then starts a job on the view's
 * lifecycle scope. That job turns the session's listener callbacks into a flow, runs the test on
 * the IO dispatcher and collects the flow with ErrorHandler.
 */
package speedtest

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.capsule2.CapsuleRepository
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.speedtest.SpeedTestFragment
import handlers.ErrorHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import fr.bmartel.speedtest.SpeedTestSocket as SpeedTestSession
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import logging.Log2

internal class SpeedTestLauncher(private val fragment: SpeedTestFragment) : suspend (CoroutineScope) -> Unit {
    /** The form the click listener launches: the screen's coroutine with no completion yet. */
    constructor(fragment: SpeedTestFragment, completion: Continuation<*>?) : this(fragment)

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val url = CapsuleRepository.fetchSpeedTestUrl()
        Log2.logger.log("SpeedTest URL : $url")
        fragment.binding?.statusText?.text = fragment.getString(R.string.capsule_loading_speedtest)
        fragment.binding?.controlsGroup?.visibility = View.GONE
        fragment.binding?.resultsGroup?.visibility = View.VISIBLE
        // Cancelling any earlier job first means only the newly launched test stays referenced and
        // running.
        fragment.speedTestJob?.cancel()
        // The view lifecycle scope cancels the job when the screen's view is destroyed.
        val value = fragment.viewLifecycleOwner
        fragment.speedTestJob =
            value.lifecycleScope.launch {
                Log2.logger.log(url, *arrayOf())
                callbackFlow {
                    val session = SpeedTestSession()
                    session.socketTimeout = 500
                    // Forwards the session's progress into this flow
                    val collector = ProgressCollector(this)
                    session.addSpeedTestListener(collector)
                    withContext(Dispatchers.IO) {
                        fragment.runSpeedTest(session, url)
                    }
                    // Keeps the flow open until collection ends, then detaches the listener so the
                    // session stops sending into a closed flow.
                    awaitClose { session.removeSpeedTestListener(collector) }
                }
                    .collect(ErrorHandler(fragment, 5))
            }
    }
}
