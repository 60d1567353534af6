package com.ralnoro.analytics.modelmanager.core;

/**
 * The Class Constants.
 */
public class Constants {

    /** Delimiter. */
    public static final String DELIMITER = ";";

    /** Secondary delemiter. */
    public static final String SECONDARY_DELEMITER = "|";

    /** 
     * The name of the numeric variables dataset for data used to generate 
     * the model. 
     */
    public static final String TRAIN_SUMMARY_DATASET_NUM = "train_num_summary";

    /** 
     * The name of the character variables dataset for data used to generate 
     * the model.
     **/
    public static final String TRAIN_SUMMARY_DATASET_CHAR = "train_char_summary";
	
    /** 
     * The name of the dataset containing the content information about the file 
     * containing the data used to generate the models. 
     **/
    public static final String TRAIN_SUMMARY_DATASET_CONTENTS = "train_contents";

    /** 
     * The name of the dataset containing the distribution information about the file containing the 
     * data used to generate the models. 
     **/
    public static final String TRAIN_SUMMARY_DATASET_DISTRIBUTION = "train_distribution";

    /**
     * If the string is ":sas-library", the data is "None".
     */
    public static final String NONE_METADATA_MARK = ":sas-library";

    /** Value of Yes. */
    public static final String YES = "yes";

    /** Value of No. */
    public static final String NO = "no";
    
    /** The Enum DataSourceType. */
    public enum DataSourceType { 
        
        /** Static DataSource */
        STATIC_DATA_SOURCE,
        
        /** Dynamic DataSource */
        DYNAMIC_DATA_SOURCE
    }
    
    /** The Enum ActionForWarning. */
    public enum ActionForWarning { 
        
        /** Retrain the model */
        RETRAIN,
        
        /** Ignore the warning */
        IGNORE}
}
