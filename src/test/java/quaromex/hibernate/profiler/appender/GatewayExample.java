package quaromex.hibernate.profiler.appender;

import com.google.protobuf.Message;

import quaromex.hibernate.profiler.messages.IProfilerMessage;
import quaromex.hibernate.profiler.messages.proto.ProfilerMessage.LoggingEventMessage;
import quaromex.hibernate.profiler.messages.proto.ProfilerMessage.MessageType;
import quaromex.hibernate.profiler.messages.proto.ProfilerMessage.StatisticsInformation;

/**
 * Example caller: sends a batch to the profiler server at the given host and port.
 */
public class GatewayExample implements IProfilerMessage {
	/**
	 * Payload of this message.
	 */
	private final Message payload;

	/**
	 * A message with the given payload.
	 */
	GatewayExample(Message payload) {
		this.payload = payload;
	}

	public MessageType getMessageType() {
		return payload instanceof StatisticsInformation ? MessageType.Statistics : MessageType.LogEvent;
	}

	public Message toProtoBuf() {
		return payload;
	}

	/**
	 * A log event and a statistics message.
	 */
	static IProfilerMessage[] batch() {
		return new IProfilerMessage[] {
				new GatewayExample(LoggingEventMessage.newBuilder().setMessage("select 1").setTime(1).build()),
				new GatewayExample(StatisticsInformation.newBuilder().putCounts("queries", 1).build()) };
	}

	/**
	 * Connects, sends one batch and shuts down.
	 */
	public static void main(String[] args) {
		SocketProfilerGateway gateway = new SocketProfilerGateway(args[0], Integer.parseInt(args[1]));
		gateway.initialize();
		gateway.sendMessage(batch());
		gateway.shutdown();
	}
}
