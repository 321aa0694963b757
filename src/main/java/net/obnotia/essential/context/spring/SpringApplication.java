package net.obnotia.essential.context.spring;

import net.obnotia.essential.context.Application;

import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.context.ApplicationContext;

/**
 * Creates resources and handlers through Spring, so their injection points are filled with the
 * beans of the current request.
 */
public class SpringApplication implements Application {

	private AutowireCapableBeanFactory beanFactory;

	public SpringApplication(ApplicationContext applicationContext) {
		this.beanFactory = applicationContext.getAutowireCapableBeanFactory();
	}

	@Override
	public Object provideInstance(Class<?> clazz) {
		return beanFactory.createBean(clazz);
	}

}
