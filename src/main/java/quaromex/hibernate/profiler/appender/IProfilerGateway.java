package quaromex.hibernate.profiler.appender;

import quaromex.hibernate.profiler.messages.IProfilerMessage;

/**
 * Gateway for the profiler to talk with a profiler server.
 */
public interface IProfilerGateway {
	/**
	 * Initialize the gateway.
	 */
	void initialize();

	/**
	 * Send a message to a profiler server.
	 */
	void sendMessage(IProfilerMessage[] messages);

	/**
	 * Shutdown the gateway.
	 */
	void shutdown();
}
