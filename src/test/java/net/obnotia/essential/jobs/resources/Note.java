/*
 * Note bean bound to the XML root element "note"; its id stays null until NoteResource assigns it.
 */
package net.obnotia.essential.jobs.resources;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "note")
public class Note {
	private Integer id;
	private String text;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
