/*
 * Serializable record of one approver: the approver's name, whether they approved, and whether
 * their approval is required. writeToString and readFromString convert the record to and from a
 * semicolon-separated text form, with the flags written as 1 or 0. Standard Java serialization is
 * used unchanged.
 */
package com.ralnoro.analytics.modelmanager.metadata;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Objects;

public class Approver implements Serializable {
	private static final long serialVersionUID = 310L;
	/**
	 * The number of values in the text form, which size reports.
	 */
	private static final int fieldCount = 3;
	
	private String approver = null;
	private boolean approved = false;
	private boolean required = false;
	
	public Approver(){
	}
	
	public Approver(String approver){
		this.approver = approver;
	}
	
	public Approver(String approver, boolean approved, boolean required) {
		this.approver = approver;
		this.approved = approved;
		this.required = required;
	}

	public final String getApprover() {
		return approver;
	}

	public final boolean hasApproved() {
		return approved;
	}

	public final void setApproved(boolean approved) {
		this.approved = approved;
	}

	public final boolean isRequired() {
		return required;
	}

	public final void setRequired(boolean required) {
		this.required = required;
	}
	
	public int size(){
		return fieldCount;
	}
	
	@Override
	public boolean equals(Object obj){
		// Two objects are equal when they are the same instance, or when the names and both flags
		// match.
		return (this == obj) || 
				 ( getApprover().equals(((Approver) obj).getApprover()) &&
				 hasApproved() == ((Approver) obj).hasApproved() &&
				 isRequired() == ((Approver) obj).isRequired() );
	}

	@Override
	public int hashCode() {
		return Objects.hash(approver, approved, required);
	}
	
	public String writeToString() {
		// For example, approver u1 who has approved and is not required gives "u1;1;0;".
		return new String(approver + ";" + (hasApproved() ? "1" : "0") + ";" + (isRequired() ? "1" : "0") + ";");
	}
	
	public void readFromString(String vals){
		// split drops the trailing empty token, so "u1;1;0;" yields exactly three tokens. Fewer
		// than three tokens throws ArrayIndexOutOfBoundsException, and any flag value other than 1
		// reads as false.
		String[] tokens = vals.split(";");
		approver = tokens[0];
		approved = ("1".equals(tokens[1]) ? true : false);
		required = ("1".equals(tokens[2]) ? true : false);		
	}
	
	private void writeObject(ObjectOutputStream s) throws IOException {
        // Default serialization only; these hooks add no extra data.
        s.defaultWriteObject();
    }
	
	private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        s.defaultReadObject();
    }
	
}
