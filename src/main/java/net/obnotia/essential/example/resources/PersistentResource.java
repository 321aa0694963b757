/*
 * Base for resources that give each caller a CrudDao over a database picked from the injected
 * request's remote host; getCrudDao builds a new EntityManager through createEntityManager on
 * every call.
 */
package net.obnotia.essential.example.resources;

import javax.inject.Inject;
import javax.persistence.EntityManager;
import javax.servlet.http.HttpServletRequest;

import net.obnotia.essential.example.persistence.CrudDao;
import net.obnotia.essential.example.persistence.EntityManagerProvider;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PersistentResource<T> {

	private static Logger LOGGER = LoggerFactory.getLogger(PersistentResource.class);

	@Inject
	private HttpServletRequest request;

	/**
	 * Each call opens a new EntityManager, so DAOs from separate calls share none.
	 */
	protected CrudDao<T> getCrudDao() {
		return new CrudDao<T>(createEntityManager());
	}
	
	// Each client gets its own database, named after its Base64-encoded remote host without padding
	protected EntityManager createEntityManager() {
		String clientName = request.getRemoteHost();
		// Stripping "=" turns host "ab" (encoded "YWI=") into database "YWI"; getBytes uses the
		// platform default charset.
		String databaseName = new String(Base64.encodeBase64(clientName.getBytes())).replace("=", "");
		LOGGER.info("Assigning database {} for client {}", databaseName, clientName);
		return EntityManagerProvider.createEntityManager(databaseName);
	}
}
