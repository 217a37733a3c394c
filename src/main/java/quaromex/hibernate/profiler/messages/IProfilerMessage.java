package quaromex.hibernate.profiler.messages;

import com.google.protobuf.Message;

import quaromex.hibernate.profiler.messages.proto.ProfilerMessage;

/**
 * A message for the profiler server.
 */
public interface IProfilerMessage {
	/**
	 * Type of the message, which tells the payload apart.
	 */
	ProfilerMessage.MessageType getMessageType();

	/**
	 * The payload as a protocol-buffer message of the given type.
	 */
	Message toProtoBuf();
}
