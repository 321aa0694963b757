/*
 * Reads go through find with no transaction. Update and delete call readEntity first, so they fail
 * before any transaction is opened. Create, update and delete each begin and commit a transaction
 * around a single persist, merge or remove.
 */
package net.obnotia.essential.example.persistence;

import javax.persistence.EntityManager;

import net.obnotia.essential.controller.ControllerException;
import net.obnotia.essential.core.constants.HttpStatusCode;
import net.obnotia.reflection.utils.PropertyUtils;

/**
 * Creates, reads, updates and deletes entities through one EntityManager, each in a transaction of
 * its own. An unknown id answers 404.
 */
public class CrudDao<T> {

	private EntityManager entityManager;

	public CrudDao(EntityManager entityManager) {
		this.entityManager = entityManager;
	}

	public T createEntity(T entity) throws ControllerException {
		entityManager.getTransaction().begin();
		entityManager.persist(entity);
		entityManager.getTransaction().commit();
		return entity;
	}

	public T readEntity(Class<T> entityClass, Integer id) throws ControllerException {
		T entity = entityManager.find(entityClass, id);
		if (entity == null) {
			throw new ControllerException("No " + entityClass.getSimpleName() + " with id " + id, HttpStatusCode.NotFound);
		}
		return entity;
	}

	/**
	 * The entity replaces the one stored under the id, whatever id it carries itself.
	 */
	@SuppressWarnings("unchecked")
	public T updateEntity(Integer id, T entity) throws ControllerException {
		// Only checks that an entity is stored under the id; the found instance is discarded and
		// the caller's object is merged instead.
		readEntity((Class<T>) entity.getClass(), id);
		try {
			// Writes the id through the entity's public setter. getDeclaredField looks only at the
			// entity's own class, so an id declared in a superclass throws NoSuchFieldException,
			// which is reported as a ControllerException.
			PropertyUtils.setProperty(entity, entity.getClass().getDeclaredField("id"), id);
		} catch (ReflectiveOperationException e) {
			throw new ControllerException("The entity has no setter for its id: " + entity.getClass(), e);
		}
		entityManager.getTransaction().begin();
		// merge returns the managed copy, and that copy is what the caller gets back; the object
		// passed in stays detached.
		T merged = entityManager.merge(entity);
		entityManager.getTransaction().commit();
		return merged;
	}

	public void deleteEntity(Class<T> entityClass, Integer id) throws ControllerException {
		// Removes the managed instance that readEntity found, because remove needs a managed
		// entity.
		T entity = readEntity(entityClass, id);
		entityManager.getTransaction().begin();
		entityManager.remove(entity);
		entityManager.getTransaction().commit();
	}

}
