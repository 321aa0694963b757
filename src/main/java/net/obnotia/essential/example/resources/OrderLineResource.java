/*
 * Routes OrderLine create, read, update and delete straight to the DAO from getCrudDao, adding no
 * logic of its own; the class carries the /orderline path.
 */
package net.obnotia.essential.example.resources;

import net.obnotia.essential.controller.ControllerException;
import net.obnotia.essential.controller.annotations.Path;
import net.obnotia.essential.example.model.OrderLine;
import net.obnotia.essential.example.resources.bindings.CrudBinding;

@Path("/orderline")
public class OrderLineResource extends PersistentResource<OrderLine> implements
		CrudBinding<OrderLine> {

	@Override
	public OrderLine create(OrderLine entity) throws ControllerException {
		return getCrudDao().createEntity(entity);
	}

	@Override
	public OrderLine update(Integer id, OrderLine entity) throws ControllerException {
		return getCrudDao().updateEntity(id, entity);
	}

	/**
	 * read and delete receive only an id, so they pass OrderLine.class to name the entity type.
	 */
	@Override
	public OrderLine read(Integer id) throws ControllerException {
		return getCrudDao().readEntity(OrderLine.class, id);
	}

	@Override
	public void delete(Integer id) throws ControllerException {
		getCrudDao().deleteEntity(OrderLine.class, id);
	}

}
