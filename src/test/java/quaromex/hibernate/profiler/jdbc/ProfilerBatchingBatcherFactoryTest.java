/*
 * Builds a session factory on an in-memory H2 database with the batcher factory chosen through
 * settings, saves three rows in one transaction, then checks that the session's batcher is a
 * ProfilerBatchingBatcher and that all three rows reached the table.
 */
package quaromex.hibernate.profiler.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashMap;

import org.hibernate.Session;
import org.hibernate.cfg.Configuration;
import org.hibernate.engine.SessionImplementor;
import org.junit.Test;

/**
 * Hibernate loads the factory from its settings.
 */
public class ProfilerBatchingBatcherFactoryTest {
	/**
	 * Saved rows go through a ProfilerBatchingBatcher into the table.
	 */
	@Test
	public void batchesThroughProfilerBatcher() {
		// hbm2ddl create builds the Item table from the inline mapping, and a batch size of 9
		// exceeds the three inserts, so no batch fills before commit.
		Session session = new Configuration().setProperty("hibernate.connection.url", "jdbc:h2:mem:items")
				.setProperty("hibernate.hbm2ddl.auto", "create").setProperty("hibernate.jdbc.batch_size", "9")
				.setProperty("hibernate.jdbc.factory_class", ProfilerBatchingBatcherFactory.class.getName())
				.addXML("<!DOCTYPE hibernate-mapping PUBLIC \"-//Hibernate/Hibernate Mapping DTD 3.0//EN\" "
						+ "\"http://www.hibernate.org/dtd/hibernate-mapping-3.0.dtd\"><hibernate-mapping>"
						+ "<class entity-name=\"Item\"><id name=\"id\" type=\"long\"/></class></hibernate-mapping>")
				.buildSessionFactory().openSession();
		session.beginTransaction();
		for (long id = 0; id < 3; id++) {
			// Item is mapped by entity name without a Java class, so each row is a Map holding
			// only its id: 0, 1 and 2.
			session.save("Item", new HashMap<String, Long>(Collections.singletonMap("id", id)));
		}
		session.getTransaction().commit();
		assertTrue(((SessionImplementor) session).getBatcher() instanceof ProfilerBatchingBatcher);
		// The query runs after the commit, so it counts the three flushed rows.
		assertEquals(3, session.createQuery("from Item").list().size());
	}
}
