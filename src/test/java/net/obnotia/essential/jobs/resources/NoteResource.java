/*
 * Keeps notes in a static map shared by every instance for the life of the JVM, so notes persist
 * across tests. The verbs and sub-paths come from the CrudBinding methods it implements. The
 * class-level @Public lets all of them run without credentials.
 */
package net.obnotia.essential.jobs.resources;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.obnotia.essential.controller.ControllerException;
import net.obnotia.essential.controller.annotations.Path;
import net.obnotia.essential.controller.annotations.Public;
import net.obnotia.essential.core.constants.HttpStatusCode;
import net.obnotia.essential.example.resources.bindings.CrudBinding;

/**
 * Notes kept in memory, served through the methods the binding interface annotates.
 */
@Path("/notes")
@Public
public class NoteResource implements CrudBinding<Note> {

	private static final Map<Integer, Note> NOTES = new ConcurrentHashMap<>();

	@Override
	public Note create(Note note) {
		// Ids start at 1 and follow the current number of stored notes.
		note.setId(NOTES.size() + 1);
		NOTES.put(note.getId(), note);
		return note;
	}

	@Override
	public Note update(Integer id, Note note) throws ControllerException {
		// read runs first, so an unknown id answers 404 instead of adding a note.
		read(id);
		note.setId(id);
		NOTES.put(id, note);
		return note;
	}

	@Override
	public Note read(Integer id) throws ControllerException {
		Note note = NOTES.get(id);
		if (note == null) {
			throw new ControllerException("No note " + id, HttpStatusCode.NotFound);
		}
		return note;
	}

	@Override
	public void delete(Integer id) throws ControllerException {
		// read throws NotFound for an unknown id, so a second delete answers 404.
		NOTES.remove(read(id).getId());
	}
}
