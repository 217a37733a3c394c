package quaromex.hibernate.profiler.appender;

/**
 * Trace of the profiler's own errors.
 */
public class HibernateProfilerTrace {
	/**
	 * Prints the message and the stack trace on standard error.
	 */
	public static void log(String message, Exception e) {
		System.err.println(message);
		e.printStackTrace();
	}
}
