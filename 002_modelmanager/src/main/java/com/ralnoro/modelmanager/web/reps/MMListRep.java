package com.ralnoro.modelmanager.web.reps;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Generic JAXB list wrapper. Objects keep insertion order, and the links start out empty.
 */
@XmlRootElement(name = "listRep")
public class MMListRep<T> implements Serializable
{
    private static final long serialVersionUID = 1L;

    private static final int API_VERSION = 1;

    private List<T> objects;
    private Links links;

    /**
     * General constructor.
     */
    public MMListRep() {
        objects = new ArrayList<T>();
        links = (new Links());
    }

    /**
     * Retrieve the version.
     * 
     * @return The version.
     */
    public int getVersion() {
        return API_VERSION;
    }

    /**
     * Set links on this object.
     * 
     * @param links
     *            The links.
     */
    public void setLinks(final Links links) {
        // Replaces the container itself. A null argument makes getLinks throw
        // NullPointerException.
        this.links = links;
    }

    /**
     * Get the number of objects in the list.
     * 
     * @return The number of objects.
     */
    public int size() {
        return objects.size();
    }

    // /////////////////////////////////////////////////////////////////////////

    /**
     * Get all links that relate to this object.
     * 
     * @return The list of links.
     */
    @XmlElementWrapper(name = "links")
    @XmlElement(name = "link")
    public List<Link> getLinks() {
        return links.getLinks();
    }

    /**
     * Return a reference to the underlying list of objects. Changes made to
     * the returned list affect this container.
     * 
     * @return The list of objects.
     */
    @XmlElementWrapper(name = "mmObjects")
    @XmlElement(name = "object")
    public List<T> getObjects() {
        // Returns the live list, not a copy, so changes made by the caller show up in the
        // serialized output.
        return objects;
    }

    /**
     * Add the object to the end of the internal list. The add and get methods
     * are provided as a convenience in addition to the use of
     * {@link #getObjects()} .
     * 
     * @param object
     *            The object.
     */
    public void addObject(final T object) {
        objects.add(object);
    }

    /**
     * Removes the element at the specified position in the list. Shifts any
     * subsequent elements to the left (subtracts one from their indices).
     * 
     * @param objectIndex
     *            The object index to remove.
     */
    public void rmObject(int objectIndex) {
        // Throws IndexOutOfBoundsException for an index outside 0..size()-1. When T is Integer, a
        // primitive int argument binds to this overload, so to remove by value the caller must
        // pass an Integer object.
        objects.remove(objectIndex);
    }

    /**
     * Remove a particular object from the list
     * 
     * @param object
     *            The object to be removed
     */
    public void rmObject(T object) {
        // Removes only the first element equal to the argument. If there is no such element, the
        // list is left unchanged.
        objects.remove(object);
    }

}
