package com.ralnoro.analytics.modelmanager.core;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

/**
* A class that contains details on the models, tracks, reports, scoring tasks,
* input and target variables contained in a repository folder.
*/
public class SummaryDetail implements Serializable
{
	
   /**
    * Changing this value makes instances serialized under the old value unreadable.
    */
   private static final long serialVersionUID = 310L;

	/** number of tracks contained in folder */	
	private short trackCnt=0; 

    /** number of models contained in folder */
	private short modelCnt=0; 

    /** number of scoring code modules defined in folder */
	private short scoringTaskCnt=0; 

    /** number of reports contained in folder */
	private short reportCnt=0; 

    /** number of input variables defined in this folder */
	private int inputVarCnt=0; 

    /** number of target variables defined in this folder */
	private int targetVarCnt=0; 

    /** Map of input variable names and the number of times it occurs in this folder */
    private Map<String,Integer> inputVars=null;

    /** Map of target variable names and the number of times it occurs in this folder */
    private Map<String,Integer> targetVars=null;

    /**
     * No-arg Constructor
     */
    public SummaryDetail() 
    {
        // Counts start at zero and the maps are empty sorted maps; this is what an empty or
        // missing folder tree yields.
        inputVars = new TreeMap<String, Integer>();
        targetVars = new TreeMap<String, Integer>();
    }
    
    /**
	 * Constructor
	 * 
	 * @param trackCnt number of tracks in the folder
	 * @param modelCnt number of models in the folder
	 * @param reportCnt number of reports in the folder
	 * @param scoringTaskCnt number of scoring code modules in the folder
	 * @param inputVarCnt number of input variables in the folder
	 * @param targetVarCnt number of target variables in the folder
	 * @param inputVars map of input variable names and the number of times it 
	 * 		  occurs in this folder
	 * @param targetVars map of target variable names and the number of times it 
	 * 		  occurs in this folder
	 */
	public SummaryDetail(
			short trackCnt, 
			short modelCnt, 
			short reportCnt, 
			short scoringTaskCnt,
			int inputVarCnt, 
			int targetVarCnt, 
			Map<String,Integer> inputVars, 
			Map<String,Integer> targetVars) 
	{
		// The four object counts are shorts, at most 32767. Parameter order is track, model,
		// report, scoring task, which differs from the field order; swapping two still compiles,
		// so callers must follow this order.
		this.trackCnt = trackCnt;
		this.modelCnt = modelCnt;
		this.reportCnt = reportCnt;
		this.scoringTaskCnt = scoringTaskCnt;
		// Variable counts are occurrences, not distinct names: with case-insensitive counting,
		// inputs "Age", "age" and "Income" give inputVarCnt 3 and inputVars {age=2, income=1}. Map
		// size gives the distinct count.
		this.inputVarCnt = inputVarCnt;
		this.targetVarCnt = targetVarCnt;
		// The maps are stored by reference and may be null here; later changes by the caller show
		// through.
		this.inputVars = inputVars;
		this.targetVars = targetVars;
	}
	
	/**
	 * 
	 * @return the number of input variables in the folder
	 */
	public int getInputVarCnt() 
	{
		return inputVarCnt;
	}

	/**
	 * 
	 * @return map of input variable names and the number of times it occurs 
	 * 		   in this folder
	 */
	public Map<String,Integer> getInputVars() 
	{
		// Returns the stored map itself, not a copy.
		return inputVars;
	}

	/**
	 * 
	 * @param inputVars map of input variable names and the number of times
	 * 		  it occurs in this folder
	 */
	public void setInputVars(Map<String,Integer> inputVars) 
	{
		this.inputVars = inputVars;
	}

	/**
	 * 
	 * @return the number of models in the folder
	 */
	public short getModelCnt() 
	{
		return modelCnt;
	}
	
	/**
	 * 
	 * @param modelCnt the number of models in the folder
	 */
	public void setModelCnt(short modelCnt) 
	{
		this.modelCnt = modelCnt;
	}

	/**
	 * 
	 * @return the number of reports in the folder
	 */
	public short getReportCnt() 
	{
		return reportCnt;
	}

	/**
	 * 
	 * @return the number of scoring code modules in the folder
	 */
	public short getScoringTaskCnt() 
	{
		return scoringTaskCnt;
	}
	
	/**
	 * 
	 * @return the number of target variables in the folder
	 */
	public int getTargetVarCnt() 
	{
		return targetVarCnt;
	}
	
	/**
	 * 
	 * @return map of target variable names and the number of times it occurs 
	 * 		   in this folder
	 */
	public final Map<String,Integer> getTargetVars() 
	{
		return targetVars;
	}
	
	/**
	 * 
	 * @return the number of tracks in the folder
	 */
	public short getTrackCnt() 
	{
		return trackCnt;
	}
	
	/**
	 * 
	 * @param trackCnt the number of tracks in the folder
	 */
	public void setTrackCnt(short trackCnt) 
	{
		this.trackCnt = trackCnt;
	}
	
	/**
	 * 
	 * @param scoringTaskCnt the number of scoring code modules in the folder
	 */
	public void setScoringTaskCnt(short scoringTaskCnt) 
	{
		this.scoringTaskCnt = scoringTaskCnt;
	}
	
	/**
	 * 
	 * @param reportCnt the number of reports in the folder
	 */
	public void setReportCnt(short reportCnt) 
	{
		this.reportCnt = reportCnt;
	}
	
	/**
	 * 
	 * @param inputVarCnt the number of input variables in the folder
	 */
	public void setInputVarCnt(int inputVarCnt) 
	{
		this.inputVarCnt = inputVarCnt;
	}
	
	/**
	 * 
	 * @param targetVarCnt the number of target variables in the folder
	 */
	public void setTargetVarCnt(int targetVarCnt) 
	{
		this.targetVarCnt = targetVarCnt;
	}
	
	/**
	 * 
	 * @param targetVars map of target variable names and the number of times it 
	 * 		  occurs in this folder
	 */
	public void setTargetVars(Map<String,Integer> targetVars) 
	{
		this.targetVars = targetVars;
	}

    /**
     * Default serialization; the maps must be serializable (TreeMap and HashMap are), or writing
     * throws NotSerializableException.
     */
    private void writeObject(ObjectOutputStream s) throws IOException
    {
        s.defaultWriteObject();
    }

    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException
    {
        s.defaultReadObject();
    }
}
