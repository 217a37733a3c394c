package quaromex.hibernate.profiler.appender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

import quaromex.hibernate.profiler.messages.proto.ProfilerMessage.MessageType;
import quaromex.hibernate.profiler.messages.proto.ProfilerMessage.MessageWrapper;

/**
 * Batches as a server on loopback receives them.
 */
public class SocketProfilerGatewayTest {
	/**
	 * Stands for the profiler server.
	 */
	private final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
	/**
	 * Gateway to the server.
	 */
	private final SocketProfilerGateway gateway = new SocketProfilerGateway(
			server.getInetAddress().getHostAddress(), server.getLocalPort());

	/**
	 * Accepting waits at most 5 seconds.
	 */
	public SocketProfilerGatewayTest() throws IOException {
		server.setSoTimeout(5000);
		gateway.initialize();
	}

	/**
	 * Sends the example batch and reads it from a new connection.
	 */
	private MessageWrapper[] sendAndReceive() throws IOException {
		gateway.sendMessage(GatewayExample.batch());
		try (Socket socket = server.accept()) {
			InputStream input = socket.getInputStream();
			MessageWrapper[] wrappers = new MessageWrapper[2];
			for (int i = 0; i < 2; i++) {
				assertEquals("tag of field 1", 10, input.read());
				wrappers[i] = MessageWrapper.parseDelimitedFrom(input);
			}
			return wrappers;
		}
	}

	/**
	 * Each message has a wrapper with its type, payload and a new id.
	 */
	@Test
	public void sendsEachMessageInWrapper() throws IOException {
		MessageWrapper[] wrappers = sendAndReceive();
		assertEquals(MessageType.LogEvent, wrappers[0].getType());
		assertEquals("select 1", wrappers[0].getMessage().getMessage());
		assertEquals(MessageType.Statistics, wrappers[1].getType());
		assertEquals(1, wrappers[1].getStats().getCountsOrThrow("queries"));
		assertNotEquals(wrappers[0].getMessageId(), wrappers[1].getMessageId());
	}

	/**
	 * After the connection is closed, the next batch goes out on a new one.
	 */
	@Test
	public void reconnectsAfterShutdown() throws IOException {
		sendAndReceive();
		gateway.shutdown();
		sendAndReceive();
	}

	/**
	 * With no server listening, or an unknown host, the batch is dropped without error.
	 */
	@Test
	public void dropsBatchWithoutServer() throws IOException {
		server.close();
		gateway.sendMessage(GatewayExample.batch());
		SocketProfilerGateway unknown = new SocketProfilerGateway("unknown.invalid", 1);
		unknown.initialize();
		unknown.sendMessage(GatewayExample.batch());
	}
}
