/*
 * Content DAO base in which every operation returns null or false without contacting any server,
 * so subclasses must override the operations they use.
 */
package com.ralnoro.modelmanager.impl.dao;

import com.ralnoro.svcs.commons.ObjectIdentity;

import java.util.List;

public abstract class WedDavContentDAO<T extends BaseDavObject> extends WebDavDAO<T> {
	
	/**
	 * Ignores both the identity and the object and returns null.
	 */
	public T create(ObjectIdentity id, T object) {
		return null;
	}
	public T update(T object) {
		return null;
	}
	
	@Override
	public T rename(T object, String name) {
		return null;
	}
	
	@Override
	public boolean delete(T object) {
		return false;
	}
	
	@Override
	public boolean deleteById(String id) {
		return false;
	}
	
	@Override
	public List<T> findAll() {
		return null;
	}
	
	@Override
	public T findById(String Id) {
		return null;
	}
	@Override
	public T findByPath(String path) {
		return null;
	}



}
