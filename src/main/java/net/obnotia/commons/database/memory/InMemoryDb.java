/*
 * Runs one named in-memory Derby database on its own thread. run() fills the database from the
 * manager's setup statements and publishes an EntityManagerFactory. It then counts down an idle
 * timeout and drops the database. Callers block on the creationCompleted monitor until setup sets
 * databaseCreated. Each getEntityManagerFactory call restarts the countdown, so the database lives
 * until it has gone unused for about the timeout.
 */
package net.obnotia.commons.database.memory;

import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicLong;

import javax.persistence.EntityManagerFactory;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.hibernate.ejb.Ejb3Configuration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InMemoryDb extends Thread {

	private static Logger logger = LoggerFactory.getLogger(InMemoryDb.class);

	/**
	 * One hour in milliseconds; with the ten-second check interval below, an unused database is
	 * dropped after 360 checks.
	 */
	public static final long DEFAULT_INITIAL_TIMEOUT = 3600 * 1000;
	public static final long DEFAULT_TIMEOUT_CHECK_INTERVAL = 10 * 1000;
	
	private String databaseName;
	private EntityManagerFactory entityManagerFactory;
	
	private InMemoryDbManager manager;
	private final Object creationCompleted = new Object();
	private boolean databaseCreated = false;
	
	private long timeoutCheckInterval;
	/**
	 * Milliseconds left before the drop; atomic because the database thread decrements it while
	 * caller threads reset it in getEntityManagerFactory.
	 */
	private final AtomicLong timeToTimeout;
	private long timeout;
	
	protected InMemoryDb(InMemoryDbManager manager, String databaseName, long timeout, long timeoutCheckInterval) {
		this.manager = manager;
		this.databaseName = databaseName;
		this.timeout = timeout;
		this.timeToTimeout = new AtomicLong(timeout);
		this.timeoutCheckInterval = timeoutCheckInterval;
	}
	
	@Override
	public void run() {
		setupDatabase();
		waitForTimeout();
	}
	
	public EntityManagerFactory getEntityManagerFactory() {
		timeToTimeout.set(timeout);
		return entityManagerFactory;
	}
	
	/**
	 * Returns true at once when setup is done; otherwise starts the thread if it never ran, waits
	 * under the monitor until setupDatabase sets the flag, and returns false.
	 */
	protected boolean waitForCreationCompleted() {
		synchronized (creationCompleted) {
			if (databaseCreated)
				return true;
			
			try {
				if (getState().equals(Thread.State.NEW)) {
					start();
					while (!databaseCreated) creationCompleted.wait();
					return false;
				} else {
					while (!databaseCreated) creationCompleted.wait();
					return false;
				}
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
	
	protected void setupDatabase() {
		logger.info("Setting up database {}", databaseName);
		// A separate plain Hibernate factory runs the script; Derby keeps the named memory
		// database after this factory closes, so the one built below sees the filled tables.
		SessionFactory sessionFactory = buildSessionFactory();
		Session session = sessionFactory.openSession();
		try {
			session.getTransaction().begin();
			executeStatements(session, manager.getDbSetupStatements());
			session.getTransaction().commit();
			logger.info("Database {} set up", databaseName);
		} finally {
			session.close();
			sessionFactory.close();
		}
		entityManagerFactory = buildEntityManagerFactory();
		
		// Setting and notifying under the waiters' monitor means none can miss the change between
		// checking the flag and calling wait.
		synchronized (creationCompleted) {
			this.databaseCreated = true;
			creationCompleted.notifyAll();
		}
	}
	
	protected void waitForTimeout() {
		while (timeToTimeout.get() > 0) {
			try {
				Thread.sleep(timeoutCheckInterval);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			// Example: timeout 25000, interval 10000 gives 15000, 5000, -5000, so the drop comes
			// about 30 seconds after the last reset.
			timeToTimeout.addAndGet(-timeoutCheckInterval);
		}
		destroyDatabase();
	}
	
	protected void destroyDatabase() {
		logger.info("Destroying database {}", databaseName);
		entityManagerFactory.close();
		try {
			DriverManager.getConnection("jdbc:derby:memory:"+ databaseName + ";drop=true");
		} catch (SQLException e) {
			// Derby signals a successful drop with an exception; look for it in the chain
			SQLException nextException = e;
			boolean isExpectedException = false;
			while (nextException != null && !isExpectedException) {
				isExpectedException = nextException.getMessage().contains("dropped");
				nextException = nextException.getNextException();
			}
			// No message in the chain mentions the drop, so the failure is real and is rethrown.
			if (!isExpectedException)
				throw new RuntimeException("Failed to destroy database", e); 
		}
		logger.info("Database {} destroyed", databaseName);
		// Only after the drop does the manager forget the name, so a later request builds a fresh
		// database.
		manager.removeInMemoryDb(databaseName);
	}
	
	protected EntityManagerFactory buildEntityManagerFactory() {
		Ejb3Configuration cfg = manager.getConfiguration();
		// Points the shared manager configuration at the database setupDatabase filled. Databases
		// set up at once take turns, so each factory is built with its own URL.
		synchronized (cfg) {
			cfg.setProperty("hibernate.connection.url", "jdbc:derby:memory:"+ databaseName + ";create=true");
			return cfg.buildEntityManagerFactory();
		}
	}
	
	protected SessionFactory buildSessionFactory() {
		Configuration cfg = new Configuration();
		cfg.setProperty("hibernate.connection.url", "jdbc:derby:memory:"+ databaseName + ";create=true");
		return cfg.buildSessionFactory();
	}

	protected void executeStatements(Session session, String[] statements) {
		for (String statement : statements) {
			// Empty statements are skipped; each other one runs as a native SQL update inside the
			// caller's transaction.
			if (!statement.isEmpty()) {
				session.createSQLQuery(statement).executeUpdate();
			}
		}
	}

}
