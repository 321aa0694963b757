/*
 * JAXB-mapped root element "documentation" that describes a service class, with its path and
 * server time as attributes and a wrapped list of ServiceMethodDoc entries. With
 * XmlAccessType.NONE, only the annotated getters are mapped, and each is paired with a plain
 * setter.
 */
package net.obnotia.essential.controller.documentation;

import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "documentation")
@XmlAccessorType(XmlAccessType.NONE)
public class ServiceClassDoc {

	private String path;
	private Date serverTime;
	private List<ServiceMethodDoc> services;
	
	/**
	 * JAXB needs a no-argument constructor to create instances.
	 */
	public ServiceClassDoc() {} // Has to exist!
	
	public ServiceClassDoc(String path, Date serverTime) {
		this.path = path;
		this.serverTime = serverTime;
	}
	
	@XmlAttribute
	public Date getServerTime() {
		return serverTime;
	}
	
	public void setServerTime(Date serverTime) {
		this.serverTime = serverTime;
	}

	@XmlAttribute
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * Entries appear inside a <services> element, one <service> each; neither constructor sets the
	 * list, so it stays null until setServices is called.
	 */
	@XmlElementWrapper(name = "services")
	@XmlElement(name = "service")
	public List<ServiceMethodDoc> getServices() {
		return services;
	}

	public void setServices(List<ServiceMethodDoc> services) {
		this.services = services;
	}
	
}
