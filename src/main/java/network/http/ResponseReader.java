/*
 * Runs one HTTP exchange on the socket held by ListCallbacks, on the path chosen by firstAttempt.
 * When it is true, the start line and headers are parsed and, for a 200 OK, the body read is timed
 * and listeners get report 2. When it is false, one whole message is read and, on 200 OK,
 * listeners get report 3. Both paths restart the request on 301, 302 or 307 with a location header
 * and send other statuses to listeners as errors. Timestamps, counters and the running, closing
 * and forceStop flags all live on the shared callbacks object.
 */
package network.http;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.SocketTimeoutException;
import java.util.List;

import dispatch.ListenerDispatcher;

import errors.ConnectionErrorType;

import net.jalvovia.HttpRequestParser;

import speedtest.SpeedTestSender;

/**
 * Reads the server's response, notifies the listeners and follows redirects.
 */
public final class ResponseReader implements Runnable {
    public final ListCallbacks callbacks;
    public final boolean firstAttempt;
	/**
	 * Passed unchanged to startUploadRequest on a redirect in the second path; the first path does
	 * not read it.
	 */
	public final int redirectDepth;

	public ResponseReader(ListCallbacks listCallbacks, boolean firstAttempt, int depth) {
        this.callbacks = listCallbacks;
        this.firstAttempt = firstAttempt;
		this.redirectDepth = depth;
	}

    @Override
    public final void run() {
        // Error type sent for non-success, non-redirect statuses on both paths.
        ConnectionErrorType connectionErrorType = ConnectionErrorType.INVALID_HTTP_RESPONSE;
        if (this.firstAttempt) {
            String protocol = this.callbacks.protocol;
	        String hostname = this.callbacks.hostname;
	        IntHeap intHeap = this.callbacks.heap;
            List list = this.callbacks.listeners;
	        // Counters start from zero for this response.
	        this.callbacks.readCount = 0;
	        this.callbacks.writeCount = 0;
	        try {
                HttpRequestParser parser = new HttpRequestParser();
                InputStream inputStream = this.callbacks.socket.getInputStream();
                int startLineStatus = parser.parseStartLine(inputStream);
                // Listeners hear the start-line status before the headers are read.
                ListenerDispatcher.onStartLine(this.callbacks.forceStop, list, startLineStatus);
                inputStream = this.callbacks.socket.getInputStream();
	            parser.readHeaders(inputStream);
                // Both the code and the reason phrase must match. A reply of '200 Success' falls
                // to the else branch and, since 200 is not a redirect code, is reported as 'Error
                // status code 200'.
                if (parser.statusCode == 200 && parser.reasonPhrase.equalsIgnoreCase("ok")) {
                    ListenerDispatcher.onHeaders(this.callbacks.forceStop, list, parser);
	                this.callbacks.contentLength = new BigDecimal(parser.getContentLength());
	                intHeap.getClass();
	                this.callbacks.startTime = System.nanoTime();
	                // endTime stays 0 while readResponseBody runs and is stamped as soon as it
	                // returns.
	                this.callbacks.lastReportTime = System.nanoTime();
	                this.callbacks.endTime = 0L;
	                this.callbacks.readResponseBody();
	                this.callbacks.endTime = System.nanoTime();
	                // The socket is closed, running is cleared and the task is shut down before
	                // the report is built and sent to each listener.
	                this.callbacks.closeSocket();
	                this.callbacks.running = false;
	                this.callbacks.shutdownTask();
                    Measurement measurement = this.callbacks.buildReport(2);
                    for (int i = 0; i < list.size(); ++i) {
                        SpeedTestSender speedTestSender = (SpeedTestSender)list.get(i);
                        speedTestSender.sendSpeedResult(measurement);
                    }
                } else {
                    int statusCode = parser.statusCode;
                    // A redirect needs 301, 302 or 307 plus a location header; a 302 without that
                    // header is reported as an error.
                    if (statusCode != 301 && statusCode != 302 && statusCode != 307 || !parser.headers.containsKey("location")) {
                        this.callbacks.running = false;
                        for (int i = 0; i < list.size(); ++i) {
                            SpeedTestSender speedTestSender = (SpeedTestSender)list.get(i);
                            speedTestSender.sendErrorMessage(connectionErrorType, "Error status code " + parser.statusCode);
                        }
	                    this.callbacks.finishTask();
                    } else {
                        String location = (String)parser.headers.get("location");
                        if (location.charAt(0) == '/') {
	                        this.callbacks.running = false;
	                        this.callbacks.finishTask();
	                        String redirectUrl = protocol + "://" + hostname + location;
	                        this.callbacks.startDownloadRequest(redirectUrl);
                        } else {
	                        this.callbacks.running = false;
	                        this.callbacks.finishTask();
	                        this.callbacks.startDownloadRequest(location);
                        }
                    }
                }
            }
            catch (SocketTimeoutException ex) {
				this.callbacks.running = false;
                boolean forceStop = this.callbacks.forceStop;
                ListenerDispatcher.onTimeout(ex.getMessage(), list, forceStop);
	            this.callbacks.endTime = System.nanoTime();
	            this.callbacks.closeSocket();
	            this.callbacks.shutdownTask();
            }
            catch (IOException ex) {
	            this.callbacks.running = false;
				this.callbacks.dispatchError(ex.getMessage());
            }
            catch (InterruptedException ex) {
	            this.callbacks.running = false;
				this.callbacks.dispatchError(ex.getMessage());
            }
	        // Every outcome of this path reaches this reset, since the path has no early return.
	        this.callbacks.closing = false;
        } else {
            String hostname = this.callbacks.hostname;
            List list = this.callbacks.listeners;
	        try {
                HttpRequestParser httpRequestParser = new HttpRequestParser();
                InputStream inputStream = this.callbacks.socket.getInputStream();
                // Any readMessage result other than 2 is treated as a socket failure.
                int messageStatus = httpRequestParser.readMessage(inputStream);
                if (messageStatus != 2) {
	                this.callbacks.closeSocket();
                    // No error is sent when closing or forceStop is set; TaskRunner's stop branch
                    // sets forceStop.
                    if (!this.callbacks.closing && !this.callbacks.forceStop) {
                        for (int i = 0; i < list.size(); ++i) {
                            SpeedTestSender speedTestSender = (SpeedTestSender)list.get(i);
                            speedTestSender.sendErrorMessage(ConnectionErrorType.SOCKET_ERROR, "mSocket error");
                        }
                    }
	                this.callbacks.shutdownTask();
                } else {
                    int statusCode = httpRequestParser.statusCode;
                    if (statusCode == 200 && httpRequestParser.reasonPhrase.equalsIgnoreCase("ok")) {
	                    this.callbacks.endTime = System.nanoTime();
	                    this.callbacks.running = false;
	                    this.callbacks.finishTask();
                        // endTime is stamped before report 3 is built; this path does not set
                        // startTime.
                        Measurement measurement = this.callbacks.buildReport(3);
                        for (int i = 0; i < list.size(); ++i) {
                            SpeedTestSender speedTestSender = (SpeedTestSender)list.get(i);
                            speedTestSender.sendSpeedResult(measurement);
                        }
                        return;
                    }
                    statusCode = httpRequestParser.statusCode;
                    if (statusCode != 301 && statusCode != 302 && statusCode != 307 || !httpRequestParser.headers.containsKey("location")) {
                        this.callbacks.running = false;
                        for (int i = 0; i < list.size(); ++i) {
                            SpeedTestSender speedTestSender = (SpeedTestSender)list.get(i);
                            speedTestSender.sendErrorMessage(connectionErrorType, "Error status code " + httpRequestParser.statusCode);
                        }
	                    this.callbacks.finishTask();
                        return;
                    }
                    String location = (String)httpRequestParser.headers.get("location");
                    int depth = redirectDepth;
                    if (location.charAt(0) == '/') {
	                    this.callbacks.running = false;
	                    this.callbacks.finishTask();
	                    // Relative redirects here always use http rather than the stored protocol,
	                    // and redirectDepth is forwarded as received.
	                    this.callbacks.startUploadRequest(depth, "http://" + hostname + location);
                        return;
                    }
                    // Absolute https locations are refused with UNSUPPORTED_PROTOCOL; any other
                    // absolute location is followed.
                    if (location.startsWith("https")) {
	                    this.callbacks.running = false;
                        for (int i = 0; i < list.size(); ++i) {
                            SpeedTestSender speedTestSender = (SpeedTestSender)list.get(i);
                            speedTestSender.sendErrorMessage(ConnectionErrorType.UNSUPPORTED_PROTOCOL, "unsupported protocol : https");
                        }
	                    this.callbacks.finishTask();
                        return;
                    }
	                this.callbacks.running = false;
	                this.callbacks.finishTask();
	                this.callbacks.startUploadRequest(depth, location);
                    return;
                }
            }
            catch (IOException e) {
	            this.callbacks.running = false;
                // Errors are not dispatched while closing is set.
                if (!this.callbacks.closing) {
				    this.callbacks.dispatchError(e.getMessage());
                }
            }
            catch (InterruptedException e) {
	            this.callbacks.running = false;
                if (!this.callbacks.closing) {
				    this.callbacks.dispatchError(e.getMessage());
                }
            }
	        // Reached only after the socket-error case and the catches; the success, error-status
	        // and redirect branches return before it.
	        this.callbacks.closing = false;
        }
    }

}
