/*
 * Routes Supplier create, read, update and delete straight to the DAO from getCrudDao, adding no
 * logic of its own; the class carries the /supplier path.
 */
package net.obnotia.essential.example.resources;

import net.obnotia.essential.controller.ControllerException;
import net.obnotia.essential.controller.annotations.Path;
import net.obnotia.essential.example.model.Supplier;
import net.obnotia.essential.example.resources.bindings.CrudBinding;

@Path("/supplier")
public class SupplierResource extends PersistentResource<Supplier> implements CrudBinding<Supplier> {

	@Override
	public Supplier create(Supplier entity) throws ControllerException {
		return getCrudDao().createEntity(entity);
	}

	@Override
	public Supplier update(Integer id, Supplier entity) throws ControllerException {
		return getCrudDao().updateEntity(id, entity);
	}

	/**
	 * read and delete receive only an id, so they pass Supplier.class to name the entity type.
	 */
	@Override
	public Supplier read(Integer id) throws ControllerException {
		return getCrudDao().readEntity(Supplier.class, id);
	}

	@Override
	public void delete(Integer id) throws ControllerException {
		getCrudDao().deleteEntity(Supplier.class, id);
	}

}
