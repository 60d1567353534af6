/*
 * Represents one node of a tree of projects, folders, models and files. The parent and path are
 * fixed at construction, while name, id, type, file time and error flag are set later. addChild
 * does not set the child's parent, so a child must be built with this node as its parent before it
 * is added.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a model folder tree on the workspace server being imported.
 */
public class GenericModelNode implements Serializable {
	private static final long serialVersionUID = 1L;

	public enum NodeType { PROJECT, FOLDER, MODEL, FILE }

	/**
	 * Null for the root; because it is final, moving a node under another parent means building a
	 * new node.
	 */
	private final GenericModelNode parent;
	private final String path;
	/**
	 * getChildren returns this list itself, so callers that change it change the tree.
	 */
	private final List<GenericModelNode> children = new ArrayList<GenericModelNode>();
	private String name;
	private String id;
	private NodeType type;
	private long fileTime;
	private boolean error;

	public GenericModelNode(GenericModelNode parent, String path) {
		this.parent = parent;
		this.path = path;
	}

	public GenericModelNode getParent() {
		return parent;
	}

	public String getPath() {
		return path;
	}

	public List<GenericModelNode> getChildren() {
		return children;
	}

	public void addChild(GenericModelNode child) {
		children.add(child);
	}

	public void rmChild(GenericModelNode child) {
		// Removes the first element equal to the child; since this class does not override equals,
		// that means the same instance, and nothing happens if it is absent.
		children.remove(child);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The repository id of the folder or model made from this node. */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public NodeType getType() {
		return type;
	}

	public void setType(NodeType type) {
		this.type = type;
	}

	public long getFileTime() {
		return fileTime;
	}

	public void setFileTime(long fileTime) {
		this.fileTime = fileTime;
	}

	public boolean hasError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
	}
}
