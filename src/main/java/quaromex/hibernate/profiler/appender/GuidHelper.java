package quaromex.hibernate.profiler.appender;

import java.util.UUID;

/**
 * Creates unique message ids.
 */
public class GuidHelper {
	/**
	 * A new GUID string.
	 */
	public static String getGuid() {
		return UUID.randomUUID().toString();
	}
}
