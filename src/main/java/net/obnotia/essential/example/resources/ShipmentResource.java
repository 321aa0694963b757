/*
 * Routes Shipment create, read, update and delete straight to the DAO from getCrudDao, adding no
 * logic of its own; the class carries the /shipment path.
 */
package net.obnotia.essential.example.resources;

import net.obnotia.essential.controller.ControllerException;
import net.obnotia.essential.controller.annotations.Path;
import net.obnotia.essential.example.model.Shipment;
import net.obnotia.essential.example.resources.bindings.CrudBinding;

@Path("/shipment")
public class ShipmentResource extends PersistentResource<Shipment> implements
		CrudBinding<Shipment> {

	@Override
	public Shipment create(Shipment entity) throws ControllerException {
		return getCrudDao().createEntity(entity);
	}

	@Override
	public Shipment update(Integer id, Shipment entity) throws ControllerException {
		return getCrudDao().updateEntity(id, entity);
	}

	/**
	 * read and delete receive only an id, so they pass Shipment.class to name the entity type.
	 */
	@Override
	public Shipment read(Integer id) throws ControllerException {
		return getCrudDao().readEntity(Shipment.class, id);
	}

	@Override
	public void delete(Integer id) throws ControllerException {
		getCrudDao().deleteEntity(Shipment.class, id);
	}

}
