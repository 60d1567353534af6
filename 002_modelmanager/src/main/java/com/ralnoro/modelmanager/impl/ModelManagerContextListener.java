package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.server.Initializer;
import com.ralnoro.svcs.authentication.helper.SecurityContextFactoryBean;
import com.ralnoro.svcs.webapp.servlet.springframework.DefaultContextLoaderListener;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * This class is called automatically from the web container during startup.  This
 *  provides a convenient (and safe) place to 'turn on' any systems that this
 * webapp has on startup.
 */

public class ModelManagerContextListener extends DefaultContextLoaderListener {

    private static final Logger logger = Logger.getLogger(ModelManagerContextListener.class);

    @Override
    public void contextDestroyed(ServletContextEvent event) {
        super.contextDestroyed(event);
    }

    /** {@inheritDoc} */
    @Override
    public void contextInitialized(final ServletContextEvent event) {
       // The parent must start first, because the background thread fetches the web application
       // context it creates.
       super.contextInitialized(event);
        // Initialization runs on its own thread, so container startup does not wait for it.
        Thread t = new Thread() {
            @Override
            public void run() {
                // Run the initializer in the background under the metadata user's security context
                ServletContext            servletContext = event.getServletContext();
                ApplicationContext        context        = WebApplicationContextUtils.getWebApplicationContext(servletContext);
                SecurityContextFactoryBean metadataUser  = context.getBean(SecurityContextFactoryBean.class);
                try {
                    // Spring's default holder is thread-local, so this security context applies
                    // only to this thread. If it cannot be set, the error is logged and init still
                    // runs.
                    SecurityContextHolder.setContext(metadataUser.getObject());
                } catch (Exception e) {
                    logger.error(e.getLocalizedMessage());
                }
                Initializer initializer = (Initializer)context.getBean("initializer");
                initializer.init();
            }
        };
        t.start();
    }
}
