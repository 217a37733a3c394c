/*
 * Hands Hibernate a ProfilerBatchingBatcher wherever it asks this factory for a batcher.
 */
package quaromex.hibernate.profiler.jdbc;

import org.hibernate.Interceptor;
import org.hibernate.jdbc.Batcher;
import org.hibernate.jdbc.BatcherFactory;
import org.hibernate.jdbc.ConnectionManager;

/**
 * @see org.hibernate.jdbc.BatcherFactory
 * @see org.hibernate.jdbc.BatchingBatcher
 */
public class ProfilerBatchingBatcherFactory implements BatcherFactory {

	public Batcher createBatcher(ConnectionManager connectionManager,
			Interceptor interceptor) {
		// Each call builds a new batcher from the given connection manager and interceptor; none
		// is cached or shared.
		return new ProfilerBatchingBatcher(connectionManager, interceptor);
	}

}
