// Stand-in for the platform web-application framework: the listener that loads the root Spring
// context, which is Spring's own ContextLoaderListener.
package com.ralnoro.svcs.webapp.servlet.springframework;

import org.springframework.web.context.ContextLoaderListener;

public class DefaultContextLoaderListener extends ContextLoaderListener {
}
