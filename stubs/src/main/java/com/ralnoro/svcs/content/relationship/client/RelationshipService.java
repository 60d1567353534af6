// Stand-in for the platform content-relationship service: resources (by object type and id) and the
// typed relationships between them, kept in memory. Callers get copies and write changes back.
package com.ralnoro.svcs.content.relationship.client;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.ralnoro.svcs.content.framework.client.ObjectExistsException;
import com.ralnoro.svcs.content.framework.client.ObjectNotFoundException;

public class RelationshipService {
	private final Map<String, Resource> resources = new LinkedHashMap<String, Resource>();
	private final List<String[]> edges = new ArrayList<String[]>();

	private static String key(long objectType, String id) {
		return objectType + ":" + id;
	}

	private static String key(Resource r) {
		return key(r.getObjectType(), r.getId());
	}

	/** The resource of that type and id, or null. */
	public synchronized Resource getResource(long objectType, String id) {
		Resource r = resources.get(key(objectType, id));
		return r == null ? null : new Resource(r);
	}

	public synchronized Resource createResource(String label, long objectType, String id) throws ObjectExistsException {
		if (resources.containsKey(key(objectType, id))) {
			throw new ObjectExistsException("Resource " + id + " exists");
		}
		Resource r = new Resource(id, objectType, label);
		resources.put(key(r), r);
		return new Resource(r);
	}

	public synchronized void updateResource(Resource resource) throws RelationshipException {
		if (!resources.containsKey(key(resource))) {
			throw new RelationshipException("No resource " + resource.getId());
		}
		resources.put(key(resource), new Resource(resource));
	}

	public synchronized void deleteResource(Resource resource) throws ObjectNotFoundException {
		removeAllRelationships(resource);
		resources.remove(key(resource));
	}

	/** Adds each relationship of the model, from the model's resource to the relationship's one. */
	public synchronized void addRelationships(RelationshipModel model) throws RelationshipException {
		String from = key(model.getResource());
		for (Relationship r : model.getRelationships()) {
			String to = key(r.getResource());
			if (!resources.containsKey(from) || !resources.containsKey(to)) {
				throw new RelationshipException("Both resources of a relationship must exist");
			}
			if (indexOf(from, r.getType(), to) < 0) {
				edges.add(new String[] { from, r.getType(), to });
			}
		}
	}

	/**
	 * The resource's relationships: of the given type (null: any), in the given direction, to resources
	 * of the given object type (null: any).
	 */
	public synchronized RelationshipModel getRelationships(Resource resource, String type, RelationshipDirection direction,
			Long relatedObjectType) throws RelationshipException {
		String self = key(resource);
		if (!resources.containsKey(self)) {
			throw new RelationshipException("No resource " + resource.getId());
		}
		RelationshipModel model = new RelationshipModel(new Resource(resources.get(self)));
		for (String[] e : edges) {
			RelationshipDirection d = e[0].equals(self) ? RelationshipDirection.TO
					: e[2].equals(self) ? RelationshipDirection.FROM : null;
			Resource other = d == null ? null : resources.get(d == RelationshipDirection.TO ? e[2] : e[0]);
			if (other != null && (type == null || type.equals(e[1]))
					&& (direction == RelationshipDirection.BOTH || direction == d)
					&& (relatedObjectType == null || relatedObjectType == other.getObjectType())) {
				model.addRelationship(new Relationship(new Resource(other), e[1], d));
			}
		}
		return model;
	}

	public synchronized void removeRelationships(Resource resource, String type, List<Resource> related)
			throws ObjectNotFoundException {
		String from = key(resource);
		if (!resources.containsKey(from)) {
			throw new ObjectNotFoundException("No resource " + resource.getId());
		}
		for (Resource r : related) {
			int i = indexOf(from, type, key(r));
			if (i >= 0) {
				edges.remove(i);
			}
		}
	}

	public synchronized void removeAllRelationships(Resource resource) throws ObjectNotFoundException {
		String self = key(resource);
		if (!resources.containsKey(self)) {
			throw new ObjectNotFoundException("No resource " + resource.getId());
		}
		for (Iterator<String[]> it = edges.iterator(); it.hasNext();) {
			String[] e = it.next();
			if (e[0].equals(self) || e[2].equals(self)) {
				it.remove();
			}
		}
	}

	private int indexOf(String from, String type, String to) {
		for (int i = 0; i < edges.size(); i++) {
			String[] e = edges.get(i);
			if (e[0].equals(from) && e[1].equals(type) && e[2].equals(to)) {
				return i;
			}
		}
		return -1;
	}
}
