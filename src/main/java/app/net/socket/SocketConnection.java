/*
 * Wraps a TCP socket, plain or TLS, to host and port. Until connect() runs, the streams read from
 * and write to empty in-memory buffers, so the getters never return null. connect() replaces the
 * socket and both streams. close() releases them only when the socket is connected.
 */
package app.net.socket;

import kotlin.jvm.internal.Intrinsics;

import sockets.FragmentViewModels;

import app.util.TlsSocketFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;

/**
 * A simple socket connection, plain or over SSL.
 */
public final class SocketConnection extends FragmentViewModels {

	/**
	 * Starts as an unconnected Socket, so isConnected() is false and close() does nothing until
	 * connect() replaces it.
	 */
	public Socket		socket;
	public BufferedInputStream inputStream;
	public OutputStream outputStream;

	public final boolean secure;
	public final String host;
	public final int port;

	public SocketConnection( String host, int port, boolean secure ) {
		Intrinsics.checkNotNullParameter( host, "host" );

		this.host = host;
		this.port = port;
		this.secure = secure;
		this.socket = new Socket();
		// Placeholder: reads see end of stream at once and writes go to a discarded buffer.
		this.inputStream = new BufferedInputStream( new ByteArrayInputStream( new byte[]{} ) );
		this.outputStream = new ByteArrayOutputStream();
	}

	@Override
	public final void close() {
		try {
			// Before connect() the placeholder socket is unconnected, so this whole block is
			// skipped.
			if( this.socket.isConnected() ) {
				// The socket's own input stream is closed before the buffered wrapper and the
				// socket, and any failure along the way is swallowed.
				this.socket.getInputStream().close();
				this.inputStream.close();
				this.outputStream.close();
				this.socket.close();
			}
		} catch( Exception ignored ) {
		}
	}

	@Override
	public final InputStream getInputStream() { return this.inputStream; }

	@Override
	public final OutputStream getOutputStream() { return this.outputStream; }

	@Override
	public final boolean isConnected() { return this.socket.isConnected(); }

	@Override
	public final void connect() throws IOException {
		// The TLS path takes no connect timeout here; only the plain path below sets one.
		if( this.secure ) {
			try {
				this.socket = new TlsSocketFactory().createSocket( this.host, this.port );
			} catch( GeneralSecurityException ex ) {
				// Security failures become IOException, so callers catch a single type.
				throw new IOException( "Create SSL socket failed: " + ex.getMessage() );
			}
		} else {
			this.socket = new Socket();
			// Waits at most 5000 ms for the TCP connect; past that, connect throws
			// SocketTimeoutException.
			this.socket.connect( new InetSocketAddress( this.host, this.port ), 5000 );
		}
		OutputStream outputStream = this.socket.getOutputStream();
		Intrinsics.checkNotNullExpressionValue( outputStream, "socket.getOutputStream()" );
		this.outputStream = outputStream;
		this.inputStream = new BufferedInputStream( this.socket.getInputStream() );
		// Each read on the new stream blocks at most 5000 ms, then throws SocketTimeoutException.
		this.socket.setSoTimeout( 5000 );
	}

	@Override
	public final void flush() {
		try {
			this.outputStream.flush();
		} catch( Throwable thrown ) {
			// sneakyThrow throws itself; the throw keyword only satisfies the compiler, so an
			// IOException from flush reaches the caller unwrapped.
			throw sneakyThrow( thrown );
		}
	}

	// Rethrows checked exceptions without declaring them.
	private static <T extends Throwable> RuntimeException sneakyThrow( Throwable thrown ) throws T {
		throw (T) thrown;
	}
}
