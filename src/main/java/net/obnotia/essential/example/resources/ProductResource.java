/*
 * Routes Product create, read, update and delete straight to the DAO from getCrudDao, adding no
 * logic of its own; the class carries the /product path.
 */
package net.obnotia.essential.example.resources;

import net.obnotia.essential.controller.ControllerException;
import net.obnotia.essential.controller.annotations.Path;
import net.obnotia.essential.example.model.Product;
import net.obnotia.essential.example.resources.bindings.CrudBinding;

@Path("/product")
public class ProductResource extends PersistentResource<Product> implements CrudBinding<Product> {

	@Override
	public Product create(Product entity) throws ControllerException {
		return getCrudDao().createEntity(entity);
	}

	@Override
	public Product update(Integer id, Product entity) throws ControllerException {
		return getCrudDao().updateEntity(id, entity);
	}

	/**
	 * read and delete receive only an id, so they pass Product.class to name the entity type.
	 */
	@Override
	public Product read(Integer id) throws ControllerException {
		return getCrudDao().readEntity(Product.class, id);
	}

	@Override
	public void delete(Integer id) throws ControllerException {
		getCrudDao().deleteEntity(Product.class, id);
	}


}
