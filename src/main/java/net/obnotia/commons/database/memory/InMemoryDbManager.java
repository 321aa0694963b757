/*
 * Keeps one manager per setup-script resource, which reads the script once and shares one JPA
 * configuration among its databases. getInMemoryDb hands out a database by name, starting its
 * thread on first request. Callers then wait outside the lock and move the database from the
 * in-creation map to the created map. The databases call back for the configuration, the
 * statements and their own removal.
 */
package net.obnotia.commons.database.memory;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import org.hibernate.ejb.Ejb3Configuration;

public class InMemoryDbManager {
	
	private static ConcurrentHashMap<String, InMemoryDbManager> instances = new ConcurrentHashMap<String, InMemoryDbManager>();
	
	public static InMemoryDbManager getInstance(String dbSetupScriptResource, Ejb3Configuration configuration) {
		// putIfAbsent keeps the first manager registered for a resource, and every call returns
		// that one.
		instances.putIfAbsent(dbSetupScriptResource, new InMemoryDbManager(dbSetupScriptResource, configuration));
		return instances.get(dbSetupScriptResource);
	}

	private Ejb3Configuration configuration;
	private ConcurrentHashMap<String, InMemoryDb> inMemoryDatabasesCreated = new ConcurrentHashMap<String, InMemoryDb>();
	private ConcurrentHashMap<String, InMemoryDb> inMemoryDatabasesInCreation = new ConcurrentHashMap<String, InMemoryDb>();
	private final Object dbCreationMonitor = new Object(); 
	private String[] dbSetupStatements;
	
	private InMemoryDbManager(String dbSetupScriptResource, Ejb3Configuration configuration) {
		this.configuration = configuration;
		try {
			dbSetupStatements = InMemoryUtils.getSqlStatementsFromResource(dbSetupScriptResource);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	
	public InMemoryDb getInMemoryDb(String databaseName) {
		return getInMemoryDb(databaseName, InMemoryDb.DEFAULT_INITIAL_TIMEOUT, InMemoryDb.DEFAULT_TIMEOUT_CHECK_INTERVAL);
	}
	
	public InMemoryDb getInMemoryDb(String databaseName, long timeout, long timeoutCheckInterval) {
		// Fast path without the lock; the check repeats inside because another thread may finish
		// creation in between.
		if (!inMemoryDatabasesCreated.containsKey(databaseName)) {
			InMemoryDb inMemoryDbInCreation;
			synchronized (dbCreationMonitor) {
				if (inMemoryDatabasesCreated.containsKey(databaseName))
					return inMemoryDatabasesCreated.get(databaseName);
				else if (inMemoryDatabasesInCreation.containsKey(databaseName))
					inMemoryDbInCreation = inMemoryDatabasesInCreation.get(databaseName);
				else {
					inMemoryDbInCreation = new InMemoryDb(this, databaseName, timeout, timeoutCheckInterval);
					inMemoryDbInCreation.start();
					inMemoryDatabasesInCreation.put(databaseName, inMemoryDbInCreation);
				}
			}
			// Waiting happens outside dbCreationMonitor so requests for other names go on; several
			// callers for one name may all wait on the same instance.
			inMemoryDbInCreation.waitForCreationCompleted();
			synchronized (dbCreationMonitor) {
				// Each of those waiters runs this step, so putIfAbsent lets the first one move the
				// entry.
				inMemoryDatabasesCreated.putIfAbsent(databaseName, inMemoryDbInCreation);
				inMemoryDatabasesInCreation.remove(databaseName);
			}
		}
		return inMemoryDatabasesCreated.get(databaseName);
	}
	
	public boolean existsInMemoryDb(String databaseName) {
		return inMemoryDatabasesCreated.containsKey(databaseName) || inMemoryDatabasesInCreation.containsKey(databaseName);
	}

	public Ejb3Configuration getConfiguration() {
		return configuration;
	}
	
	protected String[] getDbSetupStatements() {
		return dbSetupStatements;
	}

	protected void removeInMemoryDb(String databaseName) {
		inMemoryDatabasesCreated.remove(databaseName);
	}
	
}
