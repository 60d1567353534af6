package com.ralnoro.modelmanager.client;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Hands out the model manager services to code that is not itself a bean. The services are the
 * beans of the application context this factory is declared in (as a bean).
 */
public class ServiceClientFactory implements ApplicationContextAware {
	private static volatile ApplicationContext context;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		context = applicationContext;
	}

	public static PhysicalTableServiceInterface getPhysicalTableService() {
		return context().getBean(PhysicalTableServiceInterface.class);
	}

	public static ModelManagementServiceInterface getRemoteModelManagementService() {
		return context().getBean(ModelManagementServiceInterface.class);
	}

	private static ApplicationContext context() {
		if (context == null) {
			throw new IllegalStateException("No application context holds the model manager services");
		}
		return context;
	}
}
