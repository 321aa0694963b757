/*
 * Routes Ordering create, read, update and delete straight to the DAO from getCrudDao, adding no
 * logic of its own; the class carries the /order path.
 */
package net.obnotia.essential.example.resources;

import net.obnotia.essential.controller.ControllerException;
import net.obnotia.essential.controller.annotations.Path;
import net.obnotia.essential.example.model.Ordering;
import net.obnotia.essential.example.resources.bindings.CrudBinding;

@Path("/order")
public class OrderingResource extends PersistentResource<Ordering> implements CrudBinding<Ordering> {

	@Override
	public Ordering create(Ordering entity) throws ControllerException {
		return getCrudDao().createEntity(entity);
	}

	@Override
	public Ordering update(Integer id, Ordering entity) throws ControllerException {
		return getCrudDao().updateEntity(id, entity);
	}

	/**
	 * read and delete receive only an id, so they pass Ordering.class to name the entity type.
	 */
	@Override
	public Ordering read(Integer id) throws ControllerException {
		return getCrudDao().readEntity(Ordering.class, id);
	}

	@Override
	public void delete(Integer id) throws ControllerException {
		getCrudDao().deleteEntity(Ordering.class, id);
	}
	
}
