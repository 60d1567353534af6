/*
 * Holds a model's role together with a keep-challenger flag as a serializable bean; the role
 * starts as PLAIN and the flag as false, so a fresh instance has a non-null role until
 * setRole(null) is called.
 */
package com.ralnoro.modelmanager.client.reps;

import com.ralnoro.modelmanager.client.Constants.ModelRole;

import java.io.Serializable;

public class ModelRoleRep implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private ModelRole role = ModelRole.PLAIN;
	private boolean keepChallenger = false;
	
	public ModelRole getRole() {
		return role;
	}
	
	public void setRole(ModelRole role) {
		this.role = role;
	}
	
	public boolean isKeepChallenger() {
		return keepChallenger;
	}
	
	public void setKeepChallenger(boolean keepChallenger) {
		this.keepChallenger = keepChallenger;
	}

}
