/*
 * Describes one model run as a tracked REST resource. It carries an id, the input and output
 * tables with their libraries, a result string and a list of links, and each of these is marked as
 * a Swagger model property.
 */
package com.ralnoro.modelmanager.publish.reps;

import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.commons.rest.representations.foundation.TrackedResource;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

@ApiModel
public class RunModelRep extends TrackedResource {

    private static final long serialVersionUID = 1L;

    /**
     * There is a getter but no setter, so every instance reports version 1.
     */
    private int version = 1;

    @ApiModelProperty
    private String id;
    
    @ApiModelProperty
    private String inTable;

    @ApiModelProperty
    private String outTable;
    
    @ApiModelProperty
    private String inLibrary;
    
    @ApiModelProperty
    private String outLibrary;
    
    @ApiModelProperty
    private String result;
    
    @ApiModelProperty
    private List<Link> links = new ArrayList<>();

    public int getVersion() {
        return version;
    }

    /**
     * Copies the given links into the existing list instead of keeping the caller's list, so later
     * changes to the argument don't reach this resource. A null argument throws in addAll after
     * the old links are already cleared.
     */
    public void setLinks(List<Link> links) {
        this.links.clear();
        this.links.addAll(links);
    }

    public void addLink(Link link) {
        this.links.add(link);
    }

    /**
     * Returns the live list, so callers that add to it change this resource directly.
     */
    public List<Link> getLinks() {
        return this.links;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

	public String getInTable() {
		return inTable;
	}

	public void setInTable(String inTable) {
		this.inTable = inTable;
	}
	public String getOutTable() {
		return outTable;
	}

	public void setOutTable(String outTable) {
		this.outTable = outTable;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getInLibrary() {
		return inLibrary;
	}

	public void setInLibrary(String inLibrary) {
		this.inLibrary = inLibrary;
	}

	public String getOutLibrary() {
		return outLibrary;
	}

	public void setOutLibrary(String outLibrary) {
		this.outLibrary = outLibrary;
	}

}
