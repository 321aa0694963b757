/*
 * Describes one service method inside ServiceClassDoc's services list: HTTP method, path, URL,
 * simple URL and return description become XML attributes, and the parameter descriptions form a
 * wrapped list. The class declares no XmlAccessorType, so JAXB's default public-member access
 * applies, and each annotated getter with its matching setter forms one mapped property.
 */
package net.obnotia.essential.controller.documentation;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;

public class ServiceMethodDoc {
	
	private String httpMethod;
	private String path;
	private String url;
	private String simpleUrl;
	private String returns;
	private List<ServiceParamDoc> parameters;
	
	/**
	 * No-argument constructor for JAXB; both constructors leave parameters null until
	 * setParameters is called.
	 */
	public ServiceMethodDoc() {}
	
	public ServiceMethodDoc(String httpMethod, String path, String url, String simpleUrl, String returns) {
		this.httpMethod = httpMethod;
		this.path = path;
		this.url = url;
		this.simpleUrl = simpleUrl;
		this.returns = returns;
	}
	
	@XmlAttribute
	public String getHttpMethod() {
		return httpMethod;
	}
	
	public void setHttpMethod(String httpMethod) {
		this.httpMethod = httpMethod;
	}

	@XmlAttribute
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
	
	@XmlAttribute
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@XmlAttribute
	public String getSimpleUrl() {
		return simpleUrl;
	}
	
	public void setSimpleUrl(String simpleUrl) {
		this.simpleUrl = simpleUrl;
	}

	@XmlAttribute
	public String getReturns() {
		return returns;
	}
	
	public void setReturns(String returns) {
		this.returns = returns;
	}

	/**
	 * Each ServiceParamDoc becomes a <serviceParameter> element inside one <serviceParameters>
	 * element.
	 */
	@XmlElementWrapper(name = "serviceParameters")
	@XmlElement(name = "serviceParameter")
	public List<ServiceParamDoc> getParameters() {
		return parameters;
	}

	public void setParameters(List<ServiceParamDoc> parameters) {
		this.parameters = parameters;
	}
}
