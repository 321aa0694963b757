/*
 * Generic create, read, update and delete operations on a resource of type T, each marked with a
 * verb annotation; the id-based operations take the Integer id from the "{id}" placeholder of
 * their "/{id}" path, and create and update take the object from the body.
 */
package net.obnotia.essential.example.resources.bindings;

import net.obnotia.essential.controller.ControllerException;
import net.obnotia.essential.controller.annotations.Body;
import net.obnotia.essential.controller.annotations.Delete;
import net.obnotia.essential.controller.annotations.Get;
import net.obnotia.essential.controller.annotations.Param;
import net.obnotia.essential.controller.annotations.Path;
import net.obnotia.essential.controller.annotations.Post;
import net.obnotia.essential.controller.annotations.Put;

public interface CrudBinding<T> {

    @Post
    T create(@Body T obj) throws ControllerException;

    /**
     * Update combines both bindings, so the path id and the body object arrive as separate
     * arguments.
     */
    @Put
    @Path("/{id}")
    T update(@Param("{id}") Integer id, @Body T obj) throws ControllerException;

    @Get
    @Path("/{id}")
    T read(@Param("{id}") Integer id) throws ControllerException;

    /**
     * Delete has no return value.
     */
    @Delete
    @Path("/{id}")
    void delete(@Param("{id}") Integer id) throws ControllerException;
}
