/*
 * Builds a Hibernate configuration listing the six store entities. It then asks the in-memory
 * database manager for the named database and opens a new EntityManager from that database's
 * factory on every call.
 */
package net.obnotia.essential.example.persistence;

import javax.persistence.EntityManager;

import net.obnotia.commons.database.memory.InMemoryDbManager;
import net.obnotia.essential.example.config.ResourceConfig;
import net.obnotia.essential.example.model.Customer;
import net.obnotia.essential.example.model.OrderLine;
import net.obnotia.essential.example.model.Ordering;
import net.obnotia.essential.example.model.Product;
import net.obnotia.essential.example.model.Shipment;
import net.obnotia.essential.example.model.Supplier;

import org.hibernate.ejb.Ejb3Configuration;

/**
 * Hands out EntityManagers of the in-memory store databases, each built from the store's setup
 * script on first use.
 */
public class EntityManagerProvider {

	public static EntityManager createEntityManager(String databaseName) {
		// The configuration is rebuilt on each call; entity classes not listed here are not
		// mapped.
		Ejb3Configuration configuration = new Ejb3Configuration()
			.addAnnotatedClass(Customer.class)
			.addAnnotatedClass(Ordering.class)
			.addAnnotatedClass(OrderLine.class)
			.addAnnotatedClass(Product.class)
			.addAnnotatedClass(Shipment.class)
			.addAnnotatedClass(Supplier.class);
		// The manager is obtained with the setup script and this configuration; each EntityManager
		// returned is new, so the caller owns it.
		return InMemoryDbManager.getInstance(ResourceConfig.DB_SETUP_SCRIPT_RESOURCE, configuration)
			.getInMemoryDb(databaseName).getEntityManagerFactory().createEntityManager();
	}

}
