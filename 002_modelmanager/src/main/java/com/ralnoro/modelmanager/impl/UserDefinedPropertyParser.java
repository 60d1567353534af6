/*
 * Parses and checks user-defined model properties written as text lines such as name, name(type)
 * or [name], each optionally followed by =value, into a map of UserPropertyDTO objects held in a
 * RiskModelPropertyParseResult. parse splits the text, derives name and type with getNameType,
 * checks each value with validateValue (which hands dates to validateDate and validateDatetime),
 * and merges each line into the map; validate runs the value and score code type checks over an
 * existing list. Both stop at the first error, recording a message built by getMessage and setting
 * the error flag. The supported type list is filled once by the static initializer, while
 * predefined properties are rebuilt on every call.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.util.DateParseException;
import com.ralnoro.analytics.modelmanager.util.DateTimeParseException;
import com.ralnoro.modelmanager.domain.RiskModelPropertyParseResult;
import com.ralnoro.modelmanager.domain.UserPropertyDTO;
import com.ralnoro.text.Message;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parser for user defined risk model properties
 */
public final class UserDefinedPropertyParser {

    /**
     * Applies to the left side of '=' after only outer trimming, so inner spaces and any (type)
     * suffix count; 'Name(datetime)' counts 14 characters.
     */
    public static final int MAX_NAME_LENGTH = 60;

    /**
     * getNameType checks parsed types against this list, so the static block must fill it before
     * any parse.
     */
    private static final List<String> DataTypes = new ArrayList<String>(4);

    /**
     * Read-only view, so callers can't change which types getNameType accepts.
     */
    public static List<String> getSupportedDataTypes() {
        return Collections.unmodifiableList(DataTypes);
    }

    public static final String TYPE_N = "numeric";
    public static final String TYPE_S = "string";
    public static final String TYPE_DATE = "date";
    public static final String TYPE_DATETIME = "datetime";

    static {
        DataTypes.add(TYPE_N);
        DataTypes.add(TYPE_S);
        DataTypes.add(TYPE_DATE);
        DataTypes.add(TYPE_DATETIME);
    }

    /**
     * Define predefined properties, name, type, default value.
     */
    private static List<UserPropertyDTO> getPredefinedProperties() {

        // Fresh DTOs on every call matter because parse stores these objects in its map and sets
        // their values, so one parse never sees values left by another.
        List<UserPropertyDTO> def = new ArrayList<UserPropertyDTO>(16);
        def.add(new UserPropertyDTO("Description", TYPE_S, ""));
        def.add(new UserPropertyDTO("Model_Name", TYPE_S, ""));
        def.add(new UserPropertyDTO("Model_Owner", TYPE_S, ""));
        def.add(new UserPropertyDTO("Model_Developer", TYPE_S, ""));
        def.add(new UserPropertyDTO("Modification_datetime", TYPE_DATETIME, ""));
        def.add(new UserPropertyDTO("Owner_Group", TYPE_S, ""));
        def.add(new UserPropertyDTO("Development_Group", TYPE_S, ""));
        def.add(new UserPropertyDTO("Approved_by", TYPE_S, ""));
        def.add(new UserPropertyDTO("Validated_by", TYPE_S, ""));
        def.add(new UserPropertyDTO("Physical_Location", TYPE_S, ""));
        def.add(new UserPropertyDTO("Score_Code", TYPE_S, ""));
        def.add(new UserPropertyDTO("Document", TYPE_S, ""));
        def.add(new UserPropertyDTO("Status", TYPE_S, ""));
        def.add(new UserPropertyDTO("Interested_Party", TYPE_S, ""));
        def.add(new UserPropertyDTO("Baseline_ID", TYPE_S, ""));
        def.add(new UserPropertyDTO("Baseline_Name", TYPE_S, ""));
        return def;
    }

    /**
     * The property map is set on the result before any line is read, so an early return or a
     * failed line still leaves it there, with predefined entries keyed by getId when
     * includePredefined is true; on error it keeps the lines merged before the failing one.
     */
    public static RiskModelPropertyParseResult parse(String properties, boolean includePredefined) {
        RiskModelPropertyParseResult result = new RiskModelPropertyParseResult();
        final Map<String, UserPropertyDTO> props = new HashMap<String, UserPropertyDTO>();
        List<UserPropertyDTO> predefined = getPredefinedProperties();
        if (includePredefined) {
            for (UserPropertyDTO p : predefined) {
                props.put(p.getId(), p);
            }
        }
        result.setProperties(props);

        // Null or blank text yields just the starting map and no error.
        if (properties == null || properties.trim().equals("")) {
            return result;
        }

        // Gathered even when predefined entries are left out of the map; with case ignored, these
        // names decide whether a repeated name gets the informational message.
        List<String> predefinedNames = new ArrayList<String>();
        for (UserPropertyDTO ud : predefined) {
            predefinedNames.add(ud.getId().toLowerCase());
        }

        // Trailing newlines add no entries, since split drops trailing empty strings, but a blank
        // line in the middle gives an empty name that getNameType rejects; a trailing carriage
        // return is removed by trim.
        String[] plist = properties.split("\n");
        for (String s : plist) {
            // A second '=' gives three parts and a format error; 'Size=' splits to just 'Size', so
            // the value becomes empty.
            String[] kv = s.trim().split("=");
            if (kv == null || kv.length < 1 || kv.length > 2) {
                result.setError(getMessage("generic.model.property.err.fmt.txt", new Object[]{s}));
                result.setHasError(true);
                break;
            }
            if (kv[0].length() > MAX_NAME_LENGTH) {
                result.setError(getMessage("generic.model.property.err.too.long.fmt.txt",
                        new Object[]{kv[0], MAX_NAME_LENGTH}));
                result.setHasError(true);
                break;
            }
            String[] nt = getNameType(kv[0]);
            if (nt == null) {
                result.setError(getMessage("generic.model.property.err.fmt.txt", new Object[]{s}));
                result.setHasError(true);
                break;
            }
            String name = nt[0];
            String type = nt[1];
            String value = kv.length == 2 ? kv[1].trim() : "";
            try {
                // Throws on a bad value, including an empty numeric, date or datetime value, since
                // parsing an empty string fails.
                validateValue(type, value);
                // Only the exact name ScoreCodeType is restricted; an empty value passes,
                // otherwise it must be one of four names, compared ignoring case.
                if (("ScoreCodeType".equals(name))
                        && (!value.equals(""))) {
                    if (!(value.equalsIgnoreCase("Data Step")
                            || value.equalsIgnoreCase("SAS Program")
                            || value.equalsIgnoreCase("PMML")
                            || value.equalsIgnoreCase("DS2"))) {
                        result.setError(getMessage("generic.model.property.err.score.code.type.fmt.txt", new Object[]{value}));
                        result.setHasError(true);
                        break;
                    }
                }
            } catch (Exception e) {
                // Each of the two parse exception types gets its own message; anything else, such
                // as a NumberFormatException or the plain ParseException from the round-trip
                // checks, gets the generic one.
                if (e instanceof DateParseException) {
                    result.setError(getMessage("generic.model.property.err.parse.date.fmt.txt", new Object[]{s, type}));
                    result.setHasError(true);
                } else if (e instanceof DateTimeParseException) {
                    result.setError(getMessage("generic.model.property.err.parse.date.time.fmt.txt",
                            new Object[]{s, type}));
                    result.setHasError(true);
                } else {
                    result.setError(getMessage("generic.model.property.err.parse.fmt.txt", new Object[]{s, type}));
                    result.setHasError(true);
                }
                break;
            }
            // Lookup is case-sensitive, so 'status' and 'Status' become separate entries.
            UserPropertyDTO m = props.get(name);
            if (m == null) {
                props.put(name, new UserPropertyDTO(name, name, type, value));
            } else {
                // The same name with another type is a hard error; with the same type the value is
                // replaced, so the last line wins.
                if (!m.getType().equalsIgnoreCase(type)) {
                    result.setHasError(true);
                    result.setError(getMessage("generic.model.property.err.duplication.fmt.txt", new Object[]{name}));
                    break;
                } else {
                    m.setValue(value);
                    if (!predefinedNames.contains(name.toLowerCase())) {
                        // Sets message text without the error flag, so parsing continues and a
                        // later message replaces it; repeating a predefined name such as Status
                        // stays silent.
                        result.setError(getMessage("generic.model.property.info.duplication.fmt.txt", new Object[]{name}));
                    }
                }
            }
        }

        return result;
    }

    /**
     * Unlike parse, only string and numeric values are checked, so date and datetime values pass;
     * name, value and type live outside the loop so the catch can report the entry that failed,
     * and a null ScoreCodeType or numeric value throws into the generic message.
     */
    public static RiskModelPropertyParseResult validate(List<UserPropertyDTO> modelProperties) {
        RiskModelPropertyParseResult result = new RiskModelPropertyParseResult();

        String name = null;
        String value = null;
        String type = null;
        try {
            for (UserPropertyDTO dto : modelProperties) {
                name = dto.key;
                type = dto.type;
                value = dto.value;
                if (TYPE_S.equalsIgnoreCase(type) || TYPE_N.equalsIgnoreCase(type)) {
                    validateValue(type, value);
                }
                if (("ScoreCodeType".equals(name))
                        && (!value.equals(""))) {
                    if (!(value.equalsIgnoreCase("Data Step")
                            || value.equalsIgnoreCase("SAS Program")
                            || value.equalsIgnoreCase("PMML")
                            || value.equalsIgnoreCase("DS2"))) {
                        result.setError(getMessage("generic.model.property.err.score.code.type.fmt.txt", new Object[]{value}));
                        result.setHasError(true);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            if (e instanceof DateParseException) {
                result.setError(getMessage("generic.model.property.err.parse.date.fmt.txt", new Object[]{name, type}));
                result.setHasError(true);
            } else if (e instanceof DateTimeParseException) {
                result.setError(getMessage("generic.model.property.err.parse.date.time.fmt.txt", new Object[]{name, type}));
                result.setHasError(true);
            } else {
                result.setError(getMessage("generic.model.property.validate.err.fmt.txt", new Object[]{name, value, type}));
                result.setHasError(true);
            }
        }

        return result;
    }

    /**
     * Returns name and type, or null when the text is not a valid name. Example: 'Review Date
     * (date)' becomes 'Review_Date_(date)', giving name 'Review_Date_' and type 'date'.
     */
    private static String[] getNameType(String raw) {
        if (raw == null || raw.equals("")) {
            return null;
        }

        String nt = raw.trim().replace(" ", "_");
        String name = null;
        String type = null;

        // Brackets win over parentheses and mean a string property named by what lies between the
        // first '[' and first ']': '[Risk Level]' gives 'Risk_Level', and '[]' gives an empty
        // name.
        if (raw.contains("[") && raw.contains("]")) {
            if (nt.indexOf("]") < nt.indexOf("[")) {
                return null;
            }
            name = nt.substring(nt.indexOf("[") + 1, nt.indexOf("]"));
            type = TYPE_S;
            return new String[]{name, type};
        }

        int left = nt.indexOf("(");
        // With no parentheses the whole text, spaces turned to underscores, names a string
        // property.
        if (left < 0 && nt.indexOf(')') < 0) {
            name = nt;
            type = TYPE_S;
            return new String[]{name, type};
        }

        // '(' must not be first and ')' must end the text; the type is lower-cased, so
        // 'Amount(NUMERIC)' is numeric, but inner spaces are already underscores, so '( date )'
        // yields '_date_' and is rejected.
        if (left > 0 && nt.charAt(nt.length() - 1) == ')') {
            name = nt.substring(0, left);
            type = nt.substring(left + 1, nt.length() - 1).trim().toLowerCase();
            if (DataTypes.contains(type)) {
                return new String[]{name, type};
            } else {
                return null;
            }
        }

        // Text such as '(x)' or 'a(b)c' reaches here.
        return null;
    }

    /**
     * Returns the value unchanged; its job is to throw on a bad value. Type names outside the four
     * known ones pass unchecked.
     */
    private static String validateValue(String type, String value) throws Exception {
        if (TYPE_S.equalsIgnoreCase(type)) {
            return value;
        }

        if (TYPE_N.equalsIgnoreCase(type)) {
            // A dot picks double parsing, so '2.5' passes, while '1e3' has no dot and fails as a
            // long.
            if (value.indexOf(".") >= 0) {
                Double.parseDouble(value);
            } else {
                Long.parseLong(value);
            }
        } else if (TYPE_DATE.equalsIgnoreCase(type)) {
            validateDate(value);
        } else if (TYPE_DATETIME.equalsIgnoreCase(type)) {
            validateDatetime(value);
        }

        return value;
    }

    private static final String DATE_FORMAT = "yyyy-MM-dd";
    /**
     * Z matches an offset such as +0500, which is why validateDatetime strips the colon from
     * +05:00 first.
     */
    private static final String DATETIME_FROMAT = "yyyy-MM-dd'T'hh:mmZ";
    private static final String DATETIME_FROMAT_SS = "yyyy-MM-dd'T'hh:mm:ssZ";

    /**
     * SimpleDateFormat is lenient by default, so '2021-02-30' parses and rolls to March 2;
     * comparing calendar fields with the typed digits (month 3 against 2) throws a plain
     * ParseException, while text the pattern can't parse throws DateParseException.
     */
    private static void validateDate(String s) throws Exception {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        Date date = null;
        try {
            date = sdf.parse(s);
        } catch (ParseException e) {
            throw new DateParseException("Unparseable date: " + s);
        }

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date.getTime());

        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Digits come straight from the text, so characters after the day, which the parse
        // ignores, make parseInt throw.
        String[] ymd = s.split("-");
        int y = Integer.parseInt(ymd[0]);
        int m = Integer.parseInt(ymd[1]);
        int d = Integer.parseInt(ymd[2]);

        if (year != y || m != month || day != d) {
            throw new ParseException("Unparseable date: " + s, 0);
        }
    }

    private static void validateDatetime(String s) throws Exception {
        // Drops the last colon: '2021-03-04T10:15+05:00' becomes '2021-03-04T10:15+0500'. With no
        // colon, substring throws an index exception that callers report generically.
        int i = s.lastIndexOf(":");
        String t = s.substring(0, i) + s.substring(i + 1, s.length());
        SimpleDateFormat sdf = new SimpleDateFormat(DATETIME_FROMAT);

        // The short pattern is tried first; text with seconds fails it and is retried with the
        // seconds pattern, and only when both fail is DateTimeParseException thrown.
        try {
            sdf.parse(t);
        } catch (Exception e) {
            sdf = new SimpleDateFormat(DATETIME_FROMAT_SS);
            try {
                sdf.parse(t);
            } catch (Exception pe) {
                throw new DateTimeParseException("Unparseable datetime: " + s);
            }
        }

        String[] dt = t.split("T");
        if (dt.length != 2) {
            throw new ParseException("Unparseable datetime: " + s, 0);
        }

        validateDate(dt[0]);

        // Cuts the five-character offset: '10:15+0500' gives '10:15', so hour 10, minute 15,
        // second 0.
        String time = dt[1].substring(0, dt[1].length() - 5);
        String[] hms = time.split(":");
        int hour = Integer.parseInt(hms[0]);
        int min = Integer.parseInt(hms[1]);
        int sec = 0;
        if (hms.length == 3) {
            sec = Integer.parseInt(hms[2]);
        }
        // Ranges are checked on the typed digits because the parse above is lenient.
        if (!(hour < 24 && min < 60 && sec < 60)) {
            throw new ParseException("Unparseable datetime: " + s, 0);
        }
    }

    /**
     * Formats the text found for key with args; every message this class records comes from here.
     */
    public static String getMessage(String key, Object[] args) {
        return Message.format(RB.getStringResource(key), args);
    }
}
