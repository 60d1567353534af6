/*
 * Builds WebDAV resources for model-manager objects and writes their annotated bean properties to
 * a content server. The server root URL is resolved once by matching the DAV repository's host and
 * port against the connections of HTTP server components, then cached in a static field shared by
 * every instance. Each call that needs the root also reloads the local user's login id and
 * password, which the resource builders pass to the connection. Subclasses supply the collection
 * flag and the remaining create, read, update and delete operations.
 */
package com.ralnoro.modelmanager.impl.dao;

import com.ralnoro.analytics.modelmanager.MMRepositoryInterface;
import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.beans.Introspector;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.user.SimpleUserIdentity;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.webdav.ConnectionInfo;
import com.ralnoro.services.webdav.DAVException;
import com.ralnoro.services.webdav.DAVResource;
import com.ralnoro.services.webdav.PropertyName;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;
import com.ralnoro.svcs.common.client.ChildReferenceList;
import com.ralnoro.svcs.commons.ObjectIdentity;
import com.ralnoro.svcs.config.client.UrlGeneratorInterface;
import com.ralnoro.svcs.resource.platform.server.client.SasServer;
import com.ralnoro.svcs.resource.platform.server.client.ServerService;
import com.ralnoro.svcs.resource.platform.software.client.Connection;
import com.ralnoro.svcs.resource.platform.software.client.TCPIPConnection;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClient;

import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.net.URLDecoder;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public abstract class WebDavDAO<T extends BaseDavObject> {
	/**
	 * Filled by getLocalUserCredentials and read by both getDAVResource overloads, so they hold
	 * values only after getContentServerRoot has run.
	 */
	protected String loginId;
	protected String loginPass;
	private  ServerService serverService;
	private  UserContextInterface metadataUserContext;
	private UrlGeneratorInterface urlGenerator;
	/**
	 * Static, so the server component list is fetched from the server service once and then shared
	 * by all instances and subclasses.
	 */
	private static List<SasServer>
    serverComps = null;
	private UserSessionFactory userSessionFactory;
	public void setServerService(ServerService svc) {
		    this.serverService = svc;
	}

	protected ServerService getServerService() {
		return serverService;
	}

	public void setUrlGenerator(UrlGeneratorInterface value) {
		this.urlGenerator=value;
	}
	private MMRepositoryInterface mmRepository;

	public MMRepositoryInterface getMmRepository() {
		return mmRepository;
	}

	public void setMmRepository(MMRepositoryInterface mmRepository) {
		this.mmRepository = mmRepository;
	}
	protected UrlGeneratorInterface getUrlGenerator() {
		return urlGenerator;
	}
	protected String getQueryTypes() {
		return "";
	}

	/**
	 * Static cache shared by all instances; an empty value means the root has not been resolved
	 * yet.
	 */
	private static String contentServerRoot = "";
	 public String getContentServerRoot()
	                       throws ServiceException, RemoteException
	 {
		  String host = "";
		  String port = "";
		  String protocol = "http";
		  if ((contentServerRoot == null) || (contentServerRoot.length() == 0))
		  {
		   	if (serverComps == null) {
		   		serverComps = this.serverService.getServerComponents();
		   	}
		    RepositoryInterface ri = this.mmRepository.getDavRepo();
		    String davHost = ri.getHost();
		    // The port is made a string so it can be compared with each connection's port, which
		    // is also turned into a string.
		    String davPort = ri.getPort() + "";
		    host = davHost;
		    port = davPort;
		   
		    // Find the HTTP server connection matching the DAV repository host and port
		    for (SasServer serverComp : serverComps) {
		      boolean findSever = false;
		      // Only components whose type name is "Server.http" are searched; every connection of
		      // such a component is cast to TCPIPConnection.
		      if ("Server.http".equalsIgnoreCase(serverComp.getObjectTypeName())) {
		        ChildReferenceList<Connection> serverConns = serverComp.getConnections();
		        Iterator iterator = serverConns.getTargetList().iterator();
		        while (iterator.hasNext()) {
		          Connection conn = (Connection)iterator.next();
		          String connHost = ((TCPIPConnection)conn).getHostname();
		          long connectPort = ((TCPIPConnection)conn).getPort();
		          String connPort = Long.valueOf(connectPort).toString();
		          if ((davHost.equalsIgnoreCase(connHost)) && (davPort.equalsIgnoreCase(connPort))) {
		            protocol = ((TCPIPConnection)conn).getApplicationProtocol();
		            host = connHost;
		            port = connPort;
		            findSever = true;
		            break;
		          }
		        }
		      }
		      // Leaves the outer loop as well, so the first matching connection found wins.
		      if (findSever) {
		        break;
		      }
		    }
		    // Once set, later calls skip the lookup and return this cached value.
		    contentServerRoot = protocol + "://" + host + ":" + port + "/SASContentServer/";
		  }
		  
		  // Runs even when the root is cached, so the credential fields are set again before every
		  // resource is built.
		  getLocalUserCredentials();
		  return contentServerRoot;
	 }
	   /**
	    * Reads the local user's identities from the session factory and stores the principal and
	    * credential as strings; any failure, including a missing factory, is wrapped in
	    * ServiceException.
	    */
	   private void getLocalUserCredentials()
	              throws ServiceException
	  {
	    try
	    {
	      String casUrl = this.urlGenerator.generateUrl("Logon Manager 9.4", "", "");
	      new AuthenticationClient(casUrl);
	      
	      UserContextInterface userContext = getUserSessionFactory().getLocalUser();
	      SimpleUserIdentity userIdentity = Utility.getUserInfo(userContext.getIdentities());
	      this.loginId = ((String)userIdentity.getPrincipal());
	      this.loginPass = ((String)userIdentity.getCredential());
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	      throw new ServiceException(e);
	    }
	  }
	   protected DAVResource getDAVResource(T object) throws ServiceException,
       RemoteException {
// Called first so the root and the credentials are in place before the connection info is built.
String contentRoot = getContentServerRoot();
DAVResource res = null;
String contextPath = "";

try {
	// The decoded path is appended right after "/MMRoot" with no separator, so it is expected to
	// begin with "/"; for example, "/a%20b" becomes ".../MMRoot/a b".
	contextPath = URLDecoder.decode(object.getContextPath(), "UTF-8");

} catch (UnsupportedEncodingException e1) {
	      throw new ServiceException(e1);
         }
try {
res = new DAVResource(new ConnectionInfo(contentRoot
       + "repository/" + "default" + "/ModelManager" + "/MMRoot" + contextPath,
       this.loginId, this.loginPass), isCollectionType());

} catch (DAVException e) {
      throw new ServiceException(e);

}
return res;
}
/**
 * Drops one leading slash and then adds "/", so "x" and "/x" resolve to the same URL; if a
 * DAVException occurs it is printed and null is returned.
 */
protected DAVResource getDAVResource(String contextPath, boolean isCollectionType) throws ServiceException,
RemoteException {
String contentRoot = getContentServerRoot();
DAVResource res = null;
if (contextPath.startsWith("/")) {
	contextPath = contextPath.substring(1);
}

try {
	contextPath = URLDecoder.decode(contextPath, "UTF-8");

} catch (UnsupportedEncodingException e1) {
	throw new ServiceException(e1);
}
try {
res = new DAVResource(new ConnectionInfo(contentRoot
+ "repository/" + "default" + "/ModelManager" + "/MMRoot" + "/" + contextPath,
this.loginId, this.loginPass), isCollectionType);

} catch (DAVException e) {
e.printStackTrace();

}
return res;
}

/**
 * Reading the properties acts as a probe: a DAVException means false, while errors from resolving
 * the root still propagate.
 */
public boolean objectExists(T object) throws RemoteException, ServiceException {
	boolean objectExists = true;
	try {
		getDAVResource(object).getProperties();
	}
	catch (DAVException ex) {
		objectExists = false;
	}
	return objectExists;
}
/**
 * Writes to the resource every property whose getter carries a DavProperty annotation that is not
 * readonly, then returns the same object; any failure is wrapped in ServiceException.
 */
public T create(ObjectIdentity id, T object) throws ServiceException {
	try {
		DAVResource res = getDAVResource(object);
		ArrayList<PropertyName> props = new ArrayList();
		ArrayList<String> values = new ArrayList();
		BeanInfo beanInfo = Introspector.getBeanInfo(object.getClass());
		PropertyDescriptor[] desc = beanInfo.getPropertyDescriptors();
		for (PropertyDescriptor field : desc) {
			// this is a method so we must invoke it to retrieve the value
			String getterName = "get";
			// Builds the getter name from the bean property name, e.g. "modelName" gives
			// "getModelName"; if there is no such public no-argument method, getMethod throws and
			// the whole create fails.
			getterName += field.getName().toUpperCase().charAt(0) + field.getName().substring(1);
			Class params[] = {};
			 Method getter = object.getClass().getMethod(getterName, params);
			 
			 if (getter.isAnnotationPresent(DavProperty.class)) {
					// The namespace prefix is prepended directly to the annotation name or to the
					// bean property name.
					String propertyName = getter.getAnnotation(DavProperty.class).namespace();
					// Don't need to write readonly properties
					if (!getter.getAnnotation(DavProperty.class).readonly()) {
					    // If no name in annotation, use the variable name
						if (getter.getAnnotation(DavProperty.class).name().equals("")) {
							propertyName += field.getName();
						}
						else {
							propertyName += getter.getAnnotation(DavProperty.class).name();
						}
						// Names and values are added together, so index i in both lists describes
						// the same property.
						props.add(new PropertyName(propertyName));
						// now get the value
						if (getter.getReturnType() == Date.class) {
							Date propertyValue = (Date) getter.invoke(object, params);
							if (propertyValue == null) {
								// A null date is written as an empty string.
								values.add("");
							}
							else {
								// Uses US English day and month names so the text does not depend
								// on the default locale.
								SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
								values.add(sdf.format(propertyValue));
							}
						}
						else {
					        // Getters that return anything other than Date are cast to String, so
					        // any other return type fails the cast.
					        String propertyValue = (String) getter.invoke(object, params);
							values.add(propertyValue);
							
						}
					}
				}
	    }
		// All properties are sent in one call; if none qualify, empty arrays are sent.
		res.setProperties(props.toArray(new PropertyName[0]), values.toArray(new String[0]));
		return object;
	}
	catch (Exception e) {
		e.printStackTrace();
		throw new ServiceException(e);
	}
}
	protected abstract boolean isCollectionType();

	public abstract T update(T object) throws ServiceException;

	public abstract T rename(T object, String name);

	public abstract boolean delete(T object);

	public abstract boolean deleteById(String id);

	public abstract List<T> findAll() throws ServiceException;

	public abstract T findById(String id) throws ServiceException;
	public abstract T findByPath(String path) throws ServiceException;

	/**
	 * Reads T from the immediate superclass's type arguments, e.g. WebDavFileDAO gives
	 * FileDavObject; the cast needs a direct subclass that fixes T.
	 */
	protected Class<T> getTypeClass() {
		ParameterizedType genericSuperclass = (ParameterizedType) getClass()
				.getGenericSuperclass();
		@SuppressWarnings("unchecked")
		Class<T> clazz = (Class<T>) genericSuperclass
				.getActualTypeArguments()[0];
		return clazz;
	}

	/**
	 * Must be set before getContentServerRoot is called, because the credential lookup reads the
	 * local user from it.
	 */
	public UserSessionFactory getUserSessionFactory() {
		return userSessionFactory;
	}

	public void setUserSessionFactory(UserSessionFactory userSessionFactory) {
		this.userSessionFactory = userSessionFactory;
	}
}
