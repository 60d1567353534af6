/*
 * Holds the shared constants of the model-manager client: fixed names of model artifact files,
 * REST path pieces, paging defaults, one shared datetime format and the enums that name model,
 * variable, scoring, report and file kinds. Three enums carry a string per constant: ScoreCodeType
 * and FileRole return it unchanged and can map it back to a constant, while ProjectHistoryAction
 * treats it as a message key and returns localized text. All fields are set once at class load,
 * and PROPERTY_DATETIME_FORMAT is the only shared object with mutable state.
 */
package com.ralnoro.modelmanager.client;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;

public class Constants
{
    /**
     * Read once from the JVM's line.separator property, so it is "\n" on Unix-like systems and
     * "\r\n" on Windows, following the machine that runs the client.
     */
    public final static String DELIMITER = System.getProperty("line.separator");

    public final static String MODEL_PROPERTY_FILE_NAME = "ModelProperties.txt";
    public final static String MODEL_ASTORE_METADATA_FILE_NAME = "AstoreMetadata.json";

    /**
     * The JSON and XML variable files differ in case (inputVar.json against inputvar.xml), so on a
     * case-sensitive filesystem a lookup must use the exact constant.
     */
    public final static String MODEL_PROPERTY_FILE_NAME_JSON = "ModelProperties.json";
    public final static String MODEL_INPUT_VAR_FILE_NAME_JSON = "inputVar.json";
    public final static String MODEL_OUTPUT_VAR_FILE_NAME_JSON = "outputVar.json";
    public final static String MODEL_TARGET_VAR_FILE_NAME_JSON = "targetVar.json";
    public final static String MODEL_INPUT_VAR_FILE_NAME = "inputvar.xml";
    public final static String MODEL_OUTPUT_VAR_FILE_NAME = "outputvar.xml";

    public final static String MODEL_SCORE_XML_FILE_NAME = "score.xml";
    public final static String MODEL_SCORE_FILE_NAME = "score.sas";
    public final static String MODEL_DMCAS_SCORE_FILE_NAME = "dmcas_scorecode.sas";
    public final static String MODEL_SCORE_EP_FILE_NAME = "dmcas_epscorecode.sas";
    public final static String MODEL_SCORE_PACKAGE_FILE_NAME = "dmcas_packagescorecode.sas";

    public enum PropertyType
    {
        STRING, NUMERIC, DECIMAL, DATE, DATETIME
    }

    /**
     * 'STRING', 'DECIMAL', 'INTEGER', 'BOOLEAN', 'DATE', 'DATETIME'
     *
     */
    public enum VariableDataType
    {
        STRING, DECIMAL, INTEGER, BOOLEAN, DATE, DATETIME
    }

    public enum ParentType
    {
        FOLDER, PROJECT_VERSION
    };

    public enum PropertyRole
    {
        INPUT, OUTPUT, TARGET, EVENTPROB, ID, OFFSET, PARTITION, WEIGHT
    };

    public enum ModelRole
    {
        PLAIN, CHAMPION, CHALLENGER
    }

    public enum ModelFunction
    {
        ANALYTICAL, CLASSIFICATION, PREDICTION, SEGMENTATION, FORECASTING, SENTIMENTANALYSIS, CONTEXTUALANALYSIS, NATURALLANGUSAGEPROCESS, SPEECHCOGNITION, VISUALOBJECTRECOGNITION
    };

    public enum DataTypeLevel
    {
        BINARY, NOMINAL, ORDINAL, INTERVAL
    }

    public enum FileContentType
    {
        TEXT, BINARY
    }

    public enum VersionOption
    {
        NEW, LATEST
    }

    public enum PublishDBType
    {
        TERADATA, HANA, ORACLE, NETEZZA, HADOOP, GREENPLUM, DB2
    }

    public enum FileUsageType
    {
        MODEL
    }

    public enum FOLDER_LEVEL
    {
        GLOBEL, PROJECT, MODEL
    }

    public enum ANALYTICAL_MODEL_TYPE
    {
        DECISION_TREE, REGRESSION
    }

    public enum VERSION_CREATION_OPTION
    {
        MAJOR, MINOR
    }

    public enum ScoringTaskType
    {
        UNINITIALIZED, BATCH, MQ, TYPE1, TYPE2, TEST, PRODUCTION
    }

    public enum ScoringTaskStatus
    {
        NOT_RUN, COMPLETED, IN_PROGRESS, FAILED, WARNING
    }

    public static enum ReportStatus
    {
        NOT_RUN, COMPLETED, IN_PROGRESS, FAILED, WARNING
    }

    public static enum ReportType
    {
        LIFT, PROFILE
    };

    public static enum CreateObjectNameOnConflict
    {
        ignore, appendSuffix, addVersion, update
    };

    /**
     * Each constant pairs with the string form used outside Java, and getValue returns that string
     * unchanged.
     */
    public static enum ScoreCodeType
    {
        DS2_MULTI_TYPE("ds2MultiType"),
        DS2_EMBEDDED("ds2EmbeddedProcess"),
        DS2_PACKAGE("ds2Package"),
        SAS_PROGRAM("sasProgram"),
        PMML("pmml"),
        DATA_STEP("dataStep"),
        ANALYTIC_STORE("analyticStore");

        private final String value;

        private ScoreCodeType(String value)
        {
            this.value = value;
        }

        /**
         * Scans values() in declaration order and compares ignoring case, so "PMML" and "pmml"
         * both give PMML. Unknown text gives null, and so does null, since equalsIgnoreCase(null)
         * is false for every constant.
         */
        public static ScoreCodeType findByValue(String value)
        {
            for (ScoreCodeType state : values())
            {
                if (state.getValue().equalsIgnoreCase(value))
                {
                    return state;
                }
            }
            return null;
        }

        public String getValue()
        {
            return value;
        }
    };

    public static enum ProjectHistoryAction
    {
        /**
         * Each constant stores a message key rather than display text.
         */
        CREATION("history.action.project.creation.txt"), VERSION_CREATION("history.action.project.version.creation.txt"), MODEL_IMPORT(
                "history.action.model.creation.txt"), SET_CHAMPION(
                "history.action.set.champion.txt"), SET_CHALLENGER("history.action.set.challenger.txt"), WORKFLOW_START(
                "history.action.workflow.start.txt"), PUBLISH("history.action.publish.txt");

        private final String value;

        private ProjectHistoryAction(String value)
        {
            this.value = value;
        }

        /**
         * Returns RB.getString for the stored key and the locale that Spring's LocaleContextHolder
         * holds for the current thread. The result can therefore differ between requests, unlike
         * the literal values of the other enums.
         */
        public String getValue()
        {
            return RB.getString(value, LocaleContextHolder.getLocale());
        }
    };
    
    public static enum FileRole
    {
        SCORE("score"), TRAIN("train"), INPUT_VAR("inputVariables"), OUTPUT_VAR(
                "outputVariables"), ASTORE("analyticStore"), SCORE_RESOURCE("scoreResource"), FORMAT_XML(
                "formatXML"), FORMAT_ITEM_STORE("formatItemStore"), FORMAT_CATALOG("formatCatalog");

        private final String value;

        private FileRole(String value)
        {
            this.value = value;
        }

        /**
         * Same case-insensitive scan with a null result on no match. ASTORE shares the text
         * "analyticStore" with ScoreCodeType.ANALYTIC_STORE, but each lookup searches only its own
         * enum.
         */
        public static FileRole findByValue(String value)
        {
            for (FileRole state : values())
            {
                if (state.getValue().equalsIgnoreCase(value))
                {
                    return state;
                }
            }
            return null;
        }

        public String getValue()
        {
            return value;
        }
    };

    public static final int DEFAULT_PAGE_SIZE = 20;

    /**
     * Spring Data pages count from zero, so this is the first page, holding items 0 to 19. Callers
     * reuse this single instance.
     */
    public static final Pageable DEFAULT_PAGEABLGE = new PageRequest(0, DEFAULT_PAGE_SIZE);
    public static final String DEFAULT_LOCAL = "en";

    /**
     * The quoted T appears literally between date and time, and the pattern ends with a space and
     * the zone name, formatted in the JVM default time zone.
     */
    public static final DateFormat PROPERTY_DATETIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss z")
    {
        private static final long serialVersionUID = 1L;

        // DateFormat.format(Date) calls this method, so ordinary formatting calls on the shared
        // instance take turns on its lock.
        @Override
        public synchronized StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos)
        {
            return super.format(date, toAppendTo, pos);
        }

        // DateFormat.parse(String) calls this method, so parsing is serialized on the same lock as
        // formatting.
        @Override
        public synchronized Date parse(String source, ParsePosition pos)
        {
            return super.parse(source, pos);
        }
    };

    /**
     * Each path piece starts with a slash and has no trailing slash, so SERVICE_URI + MODELS_URI
     * joins to "/modelRepository/models".
     */
    public static final String FILES_URI_PREFIX = "/files/files";
    public final static String SERVICE_URI = "/modelRepository";
    public final static String MODELS_URI = "/models";

    public final static int NAME_MAX_LENGTH = 100;

}
