package quaromex.hibernate.profiler.jdbc;

import org.hibernate.Interceptor;
import org.hibernate.jdbc.BatchingBatcher;
import org.hibernate.jdbc.ConnectionManager;

/**
 * @see org.hibernate.jdbc.BatchingBatcher
 */
public class ProfilerBatchingBatcher extends BatchingBatcher {

	/**
	 * Creates a batcher for the given connection manager and interceptor.
	 */
	public ProfilerBatchingBatcher(ConnectionManager connectionManager,
			Interceptor interceptor) {
		super(connectionManager, interceptor);
	}

}
