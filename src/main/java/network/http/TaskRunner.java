/*
 * Runs one of two jobs on an HttpSession, chosen by type: 0 sends the current result to each
 * listener as progress, and any other value stops the transfer. Stopping sets forceStop first, so
 * readers that check it stay quiet. It then closes both socket streams, ignoring close failures,
 * closes the socket and shuts the task down.
 */
package network.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import speedtest.SpeedTestSender;

public final class TaskRunner implements Runnable {
    public final HttpSession owner;
    public final int type;
	public TaskRunner(HttpSession owner, int type){
		this.type = type;
		this.owner = owner;
	}

	@Override
	public final void run() {
		switch (type){
			case 0:
				Measurement result = owner.currentResult();
				ArrayList listeners = owner.listeners;
				for(Object testSender : listeners){
					SpeedTestSender sender = (SpeedTestSender) testSender;
					sender.sendProgress(result.floatValue, result);
				}
				break;

			default:
				IntHeap mLatencyTestResult = owner.heap;
				mLatencyTestResult.getClass();
				ListCallbacks callbacks = owner.callbacks;
				callbacks.forceStop = true;
				InputStream inputStream = callbacks.socketInput;
				if(inputStream != null){
					try{
						inputStream.close();
					} catch (IOException e){}
				}
				OutputStream outputStream = callbacks.socketOutput;
				if(outputStream != null){
					try {
						outputStream.close();
					} catch (IOException e){}
				}
				callbacks.closeSocket();
				callbacks.shutdownTask();
				try {
					// The three waits of up to 500 ms run one after another, so a stop can take
					// about 1.5 s; an interrupt skips the waits not yet done.
					callbacks.readExecutor.awaitTermination(500, TimeUnit.MILLISECONDS);
					callbacks.reportExecutor.awaitTermination(500, TimeUnit.MILLISECONDS);
					callbacks.writeExecutor.awaitTermination(500, TimeUnit.MILLISECONDS);
				} catch (InterruptedException e){}
				break;
		}
	}
}
