/*
 * Maps annotated bean classes to WebDAV folder resources under the ModelManager/MMRoot repository
 * path. It reads them by DAV search or property fetch, and writes them back after locating them by
 * GUID. A search returns a flat Property array: getObjectListForProperties groups it by owning URL
 * and matches each "{namespace}local" key to a bean property through DavProperty, DavUserProperty
 * or CustomProperty annotations on getters, then getObjectFromProperties fills one new instance
 * per resource. Custom properties are computed by methods of this DAO, with optional cache
 * initializer and destructor methods run around the population pass. Rename and the delete
 * operations do nothing here.
 */
package com.ralnoro.modelmanager.impl.dao;

import com.ralnoro.beans.Introspector;
import com.ralnoro.modelmanager.domain.UserPropertyDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.webdav.DAVException;
import com.ralnoro.services.webdav.DAVResource;
import com.ralnoro.services.webdav.PropertyMap;
import com.ralnoro.services.webdav.PropertyName;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.webdav.lib.Property;
import org.apache.webdav.lib.properties.DateProperty;

public class WebDavFolderDAO<T extends BaseDavObject> extends WebDavDAO<T> {
	private static Logger logger = Logger.getLogger(WebDavFolderDAO.class);
	
	/**
	 * When false, annotations marked extended are skipped while building the descriptor maps, so
	 * those bean properties stay unset on read.
	 */
	protected boolean readExtendedProperties = true;
	/**
	 * Namespaces whose property keys are gathered into UserPropertyDTO lists; returning null here
	 * turns off that branch of getObjectFromProperties unless a subclass overrides it.
	 */
	public List<String> getUserPropertyNamespace() {
		return null;
	}
	
	protected boolean isCollectionType() {
		return true;
	}
	/**
	 * Used as the Filter type in every search this class issues, so only resources of this type
	 * are returned.
	 */
	protected String getQueryTypes() {
		return "ModelGroup";
	}

	/**
	 * Locates the stored resource by GUID, then writes every DavProperty-annotated getter value
	 * onto it in one setProperties call, returning the same object it was given. The GUID property
	 * name is the annotation's namespace plus its name, or plus "guid" when the name is empty,
	 * e.g. namespace "{X:}" with an empty name gives "{X:}guid".
	 */
	public T update(T object) throws ServiceException {

		try {
			String guidPropName = "";
			try {
				Method guidGetter = object.getClass().getMethod("getGuid");
				DavProperty guidProp = guidGetter.getAnnotation(DavProperty.class);
				guidPropName = guidProp.namespace();
				guidPropName += (guidProp.name().length() > 0) ? guidProp.name() : "guid";
			} catch (SecurityException e2) {
				e2.printStackTrace();
			} catch (NoSuchMethodException e2) {
				e2.printStackTrace();
			}

			String queryTypes = this.getQueryTypes();
			Filter filter = new Filter();
			filter.setType(queryTypes);
			filter.addSearchOption(guidPropName, object.getGuid());
			String searchString = filter.getDAVBasicSearchString();
			DAVResource res = new DAVResource(this.getContentServerRoot()
					+ "repository/default/ModelManager/MMRoot/", loginId,
					loginPass);
			// The search runs from the MMRoot folder, so matches anywhere below it count toward
			// the single-match rule.
			Property resultProps[] = res.search(searchString);
			// With exactly one object built, all returned properties share one owning URL, so
			// resultProps[0] identifies the resource to write.
			List<T> resultList = getObjectListForProperties(resultProps);
			// The write goes to the matched resource, and fails unless the GUID search finds exactly one.
			if (resultList.size() == 1) {
				res = new DAVResource(resultProps[0].getOwningURL(),loginId,loginPass);
			} else {
				throw new ServiceException("Expected one resource for GUID " + object.getGuid() + " but found " + resultList.size());
			}
			
			BeanInfo beanInfo = Introspector.getBeanInfo(object.getClass());
			PropertyDescriptor[] descs = beanInfo.getPropertyDescriptors();
			ArrayList<PropertyName> props = new ArrayList<PropertyName>();
			ArrayList<String> values = new ArrayList<String>();
			for (PropertyDescriptor desc : descs) {
				// Only getters carrying DavProperty are written; the stored name is the namespace
				// plus the annotation name, or plus the bean property name when that name is
				// empty.
				if (desc.getReadMethod().isAnnotationPresent(DavProperty.class)) {
					DavProperty propAnn = desc.getReadMethod().getAnnotation(DavProperty.class);
					String propertyName = propAnn.namespace();
					if (propAnn.name().equals("")) {
						propertyName += desc.getName();
					} else {
						propertyName += propAnn.name();
					}
					// This empty array is passed as the invocation arguments, so the getter is
					// called with none.
					Class<T> params[] = new Class[0];
					props.add(new PropertyName(propertyName));
					String propertyValue = "";
					try {
						// Each annotated getter must return a String, since another type makes
						// this cast throw ClassCastException, which the catches below do not
						// handle. If invoke fails, the empty string is written instead.
						propertyValue = (String) desc.getReadMethod().invoke(object, (Object[]) params);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
					values.add(propertyValue);
				}
			}
			
			// props and values are filled in step, so index i of each names and holds the same
			// property.
			res.setProperties(props.toArray(new PropertyName[0]), values.toArray(new String[0]));
			
		} catch (IntrospectionException e) {
			e.printStackTrace();
		} catch (DAVException e) {
			// Only DAV failures propagate as ServiceException; introspection and remote errors are
			// printed and the object is still returned.
			throw new ServiceException(e);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return object;
	}

	public T rename(T object, String name) {
		return object;
	}

	public boolean delete(T object) {

		return true;
	}

	public boolean deleteById(String id) {

		return true;
	}

	/**
	 * Searching from the empty path covers the whole MMRoot tree.
	 */
	public List<T> findAll() throws ServiceException {
		return this.findByParentPath("");
	}

	/**
	 * Same GUID search as update, but the annotation is read from the type class rather than an
	 * instance. Returns the match only when exactly one resource is found, and null for none, for
	 * several, or after a printed search error.
	 */
	public T findById(String id) throws ServiceException {
		Class<T> clazz = this.getTypeClass();
		Class<?> params[] = new Class[0];
		List<T> resultList = new ArrayList<T>();
		String guidPropName = "";
		try {
			Method guidGetter = clazz.getMethod("getGuid", params);
			DavProperty guidProp = guidGetter.getAnnotation(DavProperty.class);
			guidPropName = guidProp.namespace();
			guidPropName += (guidProp.name().length() > 0) ? guidProp.name() : "guid";
		} catch (SecurityException e2) {
			e2.printStackTrace();
		} catch (NoSuchMethodException e2) {
			e2.printStackTrace();
		}

		String dataTypes = this.getQueryTypes();
		Filter filter = new Filter();
		filter.setType(dataTypes);
		filter.addSearchOption(guidPropName, id);
		String searchString = filter.getDAVBasicSearchString();
		try {
			DAVResource res = new DAVResource(this.getContentServerRoot()
					+ "repository/default/ModelManager/MMRoot/", loginId,
					loginPass);
			Property resultProps[] = res.search(searchString);
			resultList = getObjectListForProperties(resultProps);
		} catch (DAVException e) {
			e.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		if (resultList.size() > 1) {
			System.out.println("duplicate models found for GUID: " + id);
		}
		if (resultList.size() == 1) {
			return resultList.get(0);
		} else {
			return null;
		}

	}

	/**
	 * Returns every resource of the query type found by searching from the decoded path under
	 * MMRoot; a DAV or remote error leaves the list empty. Unlike findByPath, a leading slash is
	 * kept, so "/a" resolves to "MMRoot//a".
	 */
	public List<T> findByParentPath(String path) throws ServiceException {
		
		List<T> resultList = new ArrayList<T>();
		try {
			
			logger.debug("Starting fineByParentPath");
			String queryTypes = this.getQueryTypes();
			Filter filter = new Filter();
			filter.setType(queryTypes);
			String searchString = filter.getDAVBasicSearchString();
			try {
				// Decoding happens before resolveUnderRoot, so an encoded segment such as "%2E%2E"
				// is checked in its decoded ".." form.
				path = URLDecoder.decode(path, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new ServiceException(e);
			}
			DAVResource res = new DAVResource(resolveUnderRoot(path), loginId,
					loginPass);
			long startTime = new Date().getTime();
			Property resultProps[] = res.search(searchString);
			long endTime = new Date().getTime();
			logger.debug("Search took: " + (endTime-startTime)+ "ms");
			logger.debug("Before building resultList");
			resultList = getObjectListForProperties(resultProps);
			logger.debug("After building resultList");
		} catch (DAVException e1) {
			e1.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return resultList;
	}

	/**
	 * Fetches the properties of the single resource at the path and builds one object from them,
	 * tagging it with the path as passed in, leading slash included.
	 */
	public T findByPath(String path) throws ServiceException {
		String origPath = path;
		T resultObject = null;
		// The slash is stripped because the root prefix already ends with one.
		if (path.startsWith("/")) {
			path = path.substring(1);
		}
		
		try {
			path = URLDecoder.decode(path, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new ServiceException(e);
		}
		
		try {
			DAVResource res = new DAVResource(resolveUnderRoot(path), loginId,
					loginPass);
			Property pm[] = res.getProperties();
			// An empty property array yields a fresh default instance rather than null.
			resultObject = getObjectForProperties(pm);
			resultObject.setContextPath(origPath);
		} catch (DAVException e1) {
			// On a DAV or remote error before the object is built, null is returned.
			e1.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return resultObject;
	}

	/**
	 * Counts path depth segment by segment, splitting on forward and back slashes and ignoring
	 * empty and "." segments, and rejects any path whose ".." segments climb above the root at any
	 * point. For "a/../../b" the depth goes 1, 0, -1, so it throws; "a/./b/.." ends at depth 1 and
	 * passes. The returned URL appends the path unchanged.
	 */
	private String resolveUnderRoot(String path) throws ServiceException, RemoteException {
		int depth = 0;
		for (String segment : path.split("[/\\\\]")) {
			if (segment.equals("..")) {
				depth--;
				if (depth < 0) {
					throw new ServiceException(new IllegalArgumentException("Path is outside the model root: " + path));
				}
			} else if (segment.length() > 0 && !segment.equals(".")) {
				depth++;
			}
		}
		return this.getContentServerRoot() + "repository/default/ModelManager/MMRoot/" + path;
	}

	/**
	 * Returns the first object built from the properties, or a new default instance when none are
	 * built; if that instantiation fails, the error is logged and null is returned. With several
	 * resources, which one is first depends on HashMap iteration order.
	 */
	@SuppressWarnings("unchecked")
	protected T getObjectForProperties(Property pm[]) throws ServiceException {
		T resultObject = null;
		List<T> resultList = getObjectListForProperties(pm);
		if (resultList != null && resultList.size() > 0) {
			resultObject = (T) resultList.get(0);
		} else {
			Class<T> clazz = getTypeClass();
			try {
				resultObject = clazz.newInstance();
			} catch (Exception e) {
				logger.error(e);
			} 
		}
		return resultObject;
	}

	/**
	 * Turns a flat property array into one object per owning URL, in HashMap key order rather than
	 * search order. Throws ServiceException when setup fails before the list is created; an error
	 * during population is printed and the partly filled list is returned.
	 */
	@SuppressWarnings("unchecked")
	protected List<T> getObjectListForProperties(Property pm[]) throws ServiceException {
		T resultObject = null;
		ArrayList<T> resultList = null;
		
		// Create a map for all returned properties that collects multiple properties for the same resource
		logger.debug("Creating property map");
		long startTime = new Date().getTime();
		HashMap<String, PropertyMap> resultMap = new HashMap<String, PropertyMap>();
		for (Property result : pm) {

			String modelURL = result.getOwningURL();
			PropertyMap modelMap = resultMap.get(modelURL);
			if (modelMap == null) {
				modelMap = new PropertyMap();
				resultMap.put(modelURL, modelMap);
				// These String entries give each object its resource URL and its path relative to
				// MMRoot, e.g. ".../ModelManager/MMRoot/a/b" yields "a/b". They reach bean
				// properties only if a DavProperty key equals "{DAV:}url" or "{DAV:}path".
				modelMap.put("{DAV:}url", modelURL);
				int pathStartIdx = modelURL.indexOf("ModelManager/MMRoot/")+"ModelManager/MMRoot/".length();
				modelMap.put("{DAV:}path", modelURL.substring(pathStartIdx));
			}
			// Keys take the form "{namespaceURI}localName"; a repeated key for the same URL keeps
			// the last Property.
			modelMap.put("{" + result.getNamespaceURI() + "}"+ result.getLocalName(), result);
		}
		logger.debug("Create property map took "+(new Date().getTime()-startTime)+"ms");
		
		// Traverse the property map to create the objects
		Class<T> clazz = this.getTypeClass();		
		HashMap<Method, PropertyDescriptor> customMap;
		HashMap<String, List<Method>> customCacheMap = new HashMap<String, List<Method>>();
		try {
			BeanInfo beanInfo = Introspector.getBeanInfo(clazz.newInstance().getClass());
			
			PropertyDescriptor[] propDescs = beanInfo.getPropertyDescriptors();
			Set<String> keys = resultMap.keySet();
			HashMap<String, PropertyDescriptor> propertyMap = new HashMap<String, PropertyDescriptor>();
			customMap = new HashMap<Method, PropertyDescriptor> ();
			logger.debug("Creating property descriptors");
			startTime = new Date().getTime();
			for (PropertyDescriptor propDesc : propDescs) {
				Method read = propDesc.getReadMethod();
				String functionName;
				// DavUserProperty is keyed by namespace alone, so getObjectFromProperties can find
				// the list property for a user namespace.
				if (read.isAnnotationPresent(DavUserProperty.class)) {
					DavUserProperty propertyAnnotation = read.getAnnotation(DavUserProperty.class);
					if (this.readExtendedProperties || !propertyAnnotation.extended()) {
						String qualifiedName = propertyAnnotation.namespace();
						propertyMap.put(qualifiedName, propDesc);
					}
				} else if (read.isAnnotationPresent(DavProperty.class)) {
					DavProperty propertyAnnotation = read.getAnnotation(DavProperty.class);
					if (this.readExtendedProperties || !propertyAnnotation.extended()) {
						String qualifiedName = propertyAnnotation.namespace();
						// This key matches a result only if the namespace includes the braces,
						// e.g. "{DAV:}" plus "url" equals the built key "{DAV:}url".
						qualifiedName += (propertyAnnotation.name().length() > 0) ? propertyAnnotation.name() : propDesc.getName();
						propertyMap.put(qualifiedName, propDesc);
					}
				} else if (read.isAnnotationPresent(CustomProperty.class)) {
					CustomProperty propertyAnnotation = read.getAnnotation(CustomProperty.class);
					if (this.readExtendedProperties || !propertyAnnotation.extended()) {
						functionName = propertyAnnotation.functionName();
						String cacheInitializer = propertyAnnotation.cacheInitializer();
						String cacheDestructer = propertyAnnotation.cacheDestructer();
						// check if the custom method exists, otherwise don't add custom property descriptor
						try {
							// The custom function must be a public method of this DAO taking
							// exactly the bean type. If it is missing, the property is skipped; a
							// missing cache method only skips registering that cache.
							Method customMethod = this.getClass().getMethod(functionName,clazz); 
							customMap.put(customMethod, propDesc);
							//initialize the cache if required
							if (cacheInitializer != null && cacheInitializer.length() > 0) {
								// Cache pairs are keyed by initializer name, so properties sharing
								// one initializer register it once; index 0 holds the initializer
								// and index 1 the destructor.
								if (!customCacheMap.containsKey(cacheInitializer)) {
									Method cacheInitializerMethod = this.getClass().getMethod(cacheInitializer);
									Method cacheDestructerMethod = this.getClass().getMethod(cacheDestructer);
									ArrayList<Method> cacheMethods = new ArrayList<Method>();
									cacheMethods.add(cacheInitializerMethod);
									cacheMethods.add(cacheDestructerMethod);
									customCacheMap.put(cacheInitializer, cacheMethods);
								}
							}
						} catch(Exception e) {
							// do nothing
						} 
						
					}
				}
			}
			logger.debug("Create property descriptors took "+(new Date().getTime()-startTime)+"ms");
			// initialize the custom property cache
			logger.debug("Starting cache initialization for custom properties");
			startTime = new Date().getTime();
			for (String cacheInitKey : customCacheMap.keySet()) {
				Method cacheInitializer = customCacheMap.get(cacheInitKey).get(0);
				// Every initializer runs once before any object is populated, and the finally
				// block runs each matching destructor even when population fails.
				cacheInitializer.invoke(this);
			}
			logger.debug("Cache initialization took "+(new Date().getTime()-startTime)+"ms");
			
			logger.debug("Starting populate object from properties");
			startTime = new Date().getTime();
			// If an exception is thrown before this point, resultList stays null and a
			// ServiceException is thrown below.
			resultList = new ArrayList<T>(keys.size());
			for (String key : keys) {
				PropertyMap objMap = resultMap.get(key);
				resultObject = getObjectFromProperties(clazz, propertyMap,
						objMap, customMap);
				resultList.add(resultObject);
			}
			logger.debug("Populate object from properties took "+(new Date().getTime()-startTime)+"ms");
		} catch (IntrospectionException e1) {
			e1.printStackTrace();
		} catch (InstantiationException e1) {
			e1.printStackTrace();
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// destruct caches after all objects have been populated
			if (customCacheMap != null) {
				for (String cacheInitKey : customCacheMap.keySet()) {
					Method cacheDestructer = customCacheMap.get(cacheInitKey).get(1);
					try {
						cacheDestructer.invoke(this);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
				}
			}
		}
		if (resultList == null) {
			throw new ServiceException("Could not create objects of type " + clazz.getName());
		}
		return resultList;
	}

	/**
	 * Creates one instance and sets each property it can match: mapped Property values by declared
	 * type, unmapped ones into user-property lists, the String entries directly, and then every
	 * custom property from its DAO method.
	 */
	private T getObjectFromProperties(Class<T> clazz, HashMap<String, PropertyDescriptor> propertyMap, PropertyMap objMap, HashMap<Method, PropertyDescriptor> customMap) throws InstantiationException,
			IllegalAccessException, InvocationTargetException {

		
		long methodStartTime = new Date().getTime();

		T resultObject = clazz.newInstance();
		Set<String> propKeys = objMap.keySet();
		logger.debug("Starting set properties for property keys");
		for (Iterator propKeyIterator = propKeys.iterator(); propKeyIterator.hasNext();) {
			Object propKey = propKeyIterator.next();
			String propKeyStr = (String) propKey;
			Object objValue = objMap.get(propKeyStr);
			Date dateValue;
			if (objValue instanceof Property) {
				Property propValue = (Property) objMap.get(propKeyStr);
	
				if (propertyMap.containsKey( propKeyStr)) {
					PropertyDescriptor propDesc = propertyMap.get(propKeyStr);
					
					try {
						// Only String and Date properties are set, and a Date only when the value
						// arrived as a DateProperty; other property types are left unset.
						if (propDesc.getPropertyType().equals(String.class)) {
							propDesc.getWriteMethod().invoke(resultObject,propValue.getPropertyAsString());
						} else if (propDesc.getPropertyType().equals(Date.class)) {
							if (propValue instanceof DateProperty) {
								dateValue = ((DateProperty) propValue).getDate();
								propDesc.getWriteMethod().invoke(resultObject,dateValue);
							}
						}
					} catch (IllegalArgumentException iae) {
						logger.error("Could not process value for property "+ propKeyStr, iae);
					}
				} else {
					//here we have a user property beyond the static property list
					if (this.getUserPropertyNamespace() != null
							&& this.getUserPropertyNamespace().size() > 0) {
						for (String userPropertyNamespace : this.getUserPropertyNamespace()) {
							// Matching is by substring, so a key containing two listed namespaces
							// is added to both lists; the list descriptor is the DavUserProperty
							// entry keyed by that namespace.
							if (propKeyStr.indexOf(userPropertyNamespace) >= 0) {
								PropertyDescriptor propDesc = propertyMap
										.get(userPropertyNamespace);
								List<UserPropertyDTO> userProps = (List<UserPropertyDTO>) propDesc
										.getReadMethod().invoke(resultObject);
								// The list is created and stored on first use, and later entries
								// for the same namespace append to it through the getter.
								if (userProps == null) {
									userProps = new ArrayList<UserPropertyDTO>();
									propDesc.getWriteMethod().invoke(resultObject,
											userProps);
								}
								UserPropertyDTO userProp = new UserPropertyDTO();
								propValue = (Property) objMap.get(propKeyStr);
								// The DTO keeps only the local name and drops the namespace.
								userProp.key = propValue.getLocalName();
								userProp.value = propValue.getPropertyAsString();
								userProps.add(userProp);
								
							}
						}
					}
				}
					
			} else if (objValue instanceof String ) {
				// Reached for the URL and path entries; the matching write method must accept a
				// String.
				if (propertyMap.containsKey(propKeyStr)) {
					PropertyDescriptor propDesc = propertyMap.get(propKeyStr);
					String propValue = (String)objMap.get(propKeyStr);
					propDesc.getWriteMethod().invoke(resultObject,propValue);
				} 
			}
		}
		Set<Method> customKeys = customMap.keySet();
		// Custom values are computed after all stored properties are set, so custom methods can
		// read them from the object.
		for (Method customMethod : customKeys) {
			PropertyDescriptor customProp = customMap.get(customMethod);
			if (customProp.getPropertyType().equals(String.class)) {
				String value = (String) customMethod.invoke(this, resultObject);
				customProp.getWriteMethod().invoke(resultObject, value);
			} else if (customProp.getPropertyType().equals(Date.class)) {
				Date value = (Date) customMethod.invoke(this, resultObject);
				customProp.getWriteMethod().invoke(resultObject, value);
			}
		}
		long methodEndTime = new Date().getTime();
		logger.debug("getObjectFromProperties completed in " + (methodEndTime-methodStartTime)+"ms");
		return resultObject;

	}

}
