package quaromex.hibernate.profiler.appender;

import com.google.protobuf.CodedOutputStream;

import quaromex.hibernate.profiler.messages.IProfilerMessage;
import quaromex.hibernate.profiler.messages.proto.ProfilerMessage;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Gateway for the profiler that uses a TCP connection to a profiler server 
 * to send messages.
 */
public class SocketProfilerGateway implements IProfilerGateway {
	
	/**
	 * Connect timeout in milliseconds, so a connection attempt waits at most 10 seconds.
	 */
	private static final int DEFAULT_CONNECT_TIMEOUT = 10000;
	
	/**
	 * Host of the remote profiler server.
	 */
	private String address;
	/**
	 * Port of the remote profiler server.
	 */
	private int port;
	/**
	 * Socket address for communication.
	 */
	private InetSocketAddress socketAddress;
	/**
	 * Socket for communication.
	 */
	private Socket socket;
	/**
	 * Output stream for writing messages.
	 */
	private CodedOutputStream outputStream;

	/**
	 * Initialize the gateway with the remote computer
	 * address and port.
	 * 
	 * @param address Host of the remote computer to connect to.
	 * @param port Port on the remote computer to connect to. 
	 */
	public SocketProfilerGateway(String address, int port) {
		this.address = address;
		this.port = port;
	}
	
	/* (non-Javadoc)
	 * @see quaromex.hibernate.profiler.appender.IProfilerGateway#initialize()
	 */
	public void initialize() {
		try {
			socketAddress = new InetSocketAddress(InetAddress.getByName(address), port);
		} catch (UnknownHostException e) {
			HibernateProfilerTrace.log("Error initializing socket", e);
			socketAddress = InetSocketAddress.createUnresolved(address, port);
		}
	}

	/* (non-Javadoc)
	 * @see quaromex.hibernate.profiler.appender.IProfilerGateway#sendMessage(quaromex.hibernate.profiler.messages.IProfilerMessage[])
	 */
	public synchronized void sendMessage(IProfilerMessage[] messages) {
		if (messages == null) {
			return;
		}
		initializeStream();
		try {
			// Three retries after the first attempt gives at most four tries, after which the
			// batch is dropped without error.
			writeMessages(messages, 3);
		} catch (IOException e) {
			interruptThreadIfIoInterrupt(e);
			try {
				socket.close();
			} catch (Exception ex) {
				interruptThreadIfIoInterrupt(ex);
			}
			// Clearing both fields makes the next send open a fresh connection.
			socket = null;
			outputStream = null;
			HibernateProfilerTrace.log("Error sending messages", e);
		}
	}

	/**
	 * Creates a connection to the remote computer.
	 */
	private void initializeStream() {
		// A failed connect leaves the socket set but the stream null, so the next call tries to
		// connect again.
		if (socket == null || outputStream == null) {
			socket = new Socket();
			try {
				socket.connect(socketAddress, DEFAULT_CONNECT_TIMEOUT);
				outputStream = CodedOutputStream.newInstance(socket.getOutputStream());
			} catch (IOException e) {
				interruptThreadIfIoInterrupt(e);
			}
		}
	}

	/* (non-Javadoc)
	 * @see quaromex.hibernate.profiler.appender.IProfilerGateway#shutdown()
	 */
	public void shutdown() {
		if (socket != null && socket.isConnected()) {
			try {
				socket.close();
			} catch (IOException e) {
				interruptThreadIfIoInterrupt(e);
			}
		}
	}	
	
	/**
	 * Write profiler messages to the output stream. If there are errors in writing, 
	 * reset the output stream and retry the operation on a new stream up to a specified
	 * number of retry attempts.
	 * @throws IOException 
	 */
	private void writeMessages(IProfilerMessage[] messages, int retryCount) throws IOException {
		try {
			for (int i = 0; i < messages.length; i++)
			{
				IProfilerMessage message = messages[i];
				final ProfilerMessage.MessageWrapper.Builder wrapper = ProfilerMessage.MessageWrapper.newBuilder();
				wrapper.setMessageId(GuidHelper.getGuid());
				wrapper.setType(message.getMessageType());
				switch (message.getMessageType()) {
				case Statistics:
					wrapper.setStats((ProfilerMessage.StatisticsInformation) message.toProtoBuf());										
					break;
				case LogEvent:
					wrapper.setMessage((ProfilerMessage.LoggingEventMessage) message.toProtoBuf());
					break;
				default:
					throw new IllegalStateException("Unexpected message type");
				}
				// Each wrapper is written as length-delimited field 1, so the stream reads as a
				// repeated message.
				outputStream.writeMessage(1, wrapper.build());
			}
			outputStream.flush();
		} catch (Exception e) {
			// Each retry resends the whole batch from the first message with new ids, so already
			// written messages may arrive twice.
			if (retryCount == 0) {
				return;
			}
			shutdown();
			socket = null;
			outputStream = null;
			initializeStream();
			writeMessages(messages, retryCount - 1);
		}
	}	

	/**
	 * Catching an InterruptedIOException clears nothing else, so the interrupt status is set again
	 * for callers.
	 */
	private static void interruptThreadIfIoInterrupt(Exception e) {
		if (e instanceof InterruptedIOException) {
			Thread.currentThread().interrupt();
		}
	}
}
