package speedtest;

import kotlinx.coroutines.channels.ChannelsKt;
import kotlinx.coroutines.channels.SendChannel;

import app.capsule2.Failure;
import app.capsule2.Loading;
import app.capsule2.Success;

import errors.ConnectionErrorType;

import network.http.Measurement;

/**
 * Reports speed test results over one channel; a result or an error ends the stream.
 * Values go through trySendBlocking, since SendChannel.trySend has no name Java can call.
 */
public final class SpeedTestSender {
    public final SendChannel channel;

    public SpeedTestSender(SendChannel result) {
        this.channel = result;
    }

    public final void sendSpeedResult(Measurement measurement) {
        Success success = new Success(measurement);
        SendChannel channel = this.channel;
        // Send happens before close, so the final value is queued before receivers see the channel
        // close.
        ChannelsKt.trySendBlocking(channel, success);
        // Null closes normally without a cause.
        channel.close(null);
    }

    public final void sendErrorMessage(ConnectionErrorType connectionErrorType, String description) {
        Failure error = new Failure(connectionErrorType, description);
        SendChannel channel = this.channel;
        ChannelsKt.trySendBlocking(channel, error);
        channel.close(null);
    }

    public final void sendProgress(float progress, Measurement measurement) {
        // Progress does not close the channel, so it can be sent many times before the final
        // result.
        Loading loading = Loading.INSTANCE;
        ChannelsKt.trySendBlocking(this.channel, loading);
    }
}
