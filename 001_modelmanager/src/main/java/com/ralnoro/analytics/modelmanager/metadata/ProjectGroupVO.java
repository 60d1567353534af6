package com.ralnoro.analytics.modelmanager.metadata;

import java.io.Serializable;
import java.util.List;

public class ProjectGroupVO {
	
	public String projectName;
	
	public List<String> conditions;
	
	public List<ModelInfo> spks;
	
	/**
	 * ModelInfo is Serializable, but the enclosing ProjectGroupVO itself does not implement
	 * Serializable.
	 */
	public static class ModelInfo implements Serializable {
		/**
		 * The code to use when serializing objects of this class.
		 */
		private static final long	serialVersionUID	= 123;

		public String name;
		public byte[] spkData;
		public boolean isChampion;
		
	}

}
