/*
 * Routes Customer create, read, update and delete straight to the DAO from getCrudDao, adding no
 * logic of its own; the class carries the /customer path.
 */
package net.obnotia.essential.example.resources;

import net.obnotia.essential.controller.ControllerException;
import net.obnotia.essential.controller.annotations.Path;
import net.obnotia.essential.example.model.Customer;
import net.obnotia.essential.example.resources.bindings.CrudBinding;

@Path("/customer")
public class CustomerResource extends PersistentResource<Customer> implements CrudBinding<Customer> {

	@Override
	public Customer create(Customer entity) throws ControllerException {
		return getCrudDao().createEntity(entity);
	}

	@Override
	public Customer update(Integer id, Customer entity) throws ControllerException {
		return getCrudDao().updateEntity(id, entity);
	}

	/**
	 * read and delete receive only an id, so they pass Customer.class to name the entity type.
	 */
	@Override
	public Customer read(Integer id) throws ControllerException {
		return getCrudDao().readEntity(Customer.class, id);
	}

	@Override
	public void delete(Integer id) throws ControllerException {
		getCrudDao().deleteEntity(Customer.class, id);
	}

}
