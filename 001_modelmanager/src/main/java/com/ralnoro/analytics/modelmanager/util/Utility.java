package com.ralnoro.analytics.modelmanager.util;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.user.SimpleUserIdentity;
import com.ralnoro.svcs.config.client.StubSettings;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.dom4j.Document;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/**
 * Static helpers shared by the model manager: text, code generation, host and environment
 * settings.
 */
public final class Utility {

	/** Settings of this installation, read through the configuration service's settings. */
	public static final String SETTING_SSO = "mm.sso";
	public static final String SETTING_KERBEROS_HADOOP = "mm.kerberos.hadoop";
	public static final String SETTING_KERBEROS_TERADATA = "mm.kerberos.teradata";
	public static final String SETTING_EXECUTABLE_ATTACHMENTS = "mm.attachments.executable";

	/** Key of the role entry in the maps of publishable models. */
	public static final String KEY_ROLE = "Role";

	private static final Pattern PASSWORD = Pattern.compile(
			"(?i)(\\b(?:password|passwd|pwd|pw)\\s*=\\s*)(\"[^\"]*\"|'[^']*'|\\{[^}]*\\}|[^\\s;)]+)");
	private static final Pattern SPECIAL = Pattern.compile("[~`!@#$%^&*()+={}\\[\\]|\\\\:;'\"<>?/,]");
	private static final Pattern SAS_NAME = Pattern.compile("[A-Za-z_][A-Za-z0-9_]{0,31}");
	private static final String MASK = "XXXXXXXX";

	private Utility() {
	}

	/**
	 * The first identity of the list that carries a principal and credential.
	 */
	public static SimpleUserIdentity getUserInfo(List<?> identities) {
		if (identities != null) {
			for (Object identity : identities) {
				if (identity instanceof SimpleUserIdentity)
					return (SimpleUserIdentity) identity;
			}
		}
		throw new IllegalStateException("The user context holds no identity with a principal and credential.");
	}

	/**
	 * Joins the texts with the separator; a null list gives "".
	 */
	public static String join(List<String> list, String separator) {
		StringBuilder sb = new StringBuilder();
		if (list != null) {
			for (String s : list) {
				if (sb.length() > 0)
					sb.append(separator);
				sb.append(s);
			}
		}
		return sb.toString();
	}

	/**
	 * Replaces the value of every password option (password=, pw=, ...) in code or a log.
	 */
	public static String maskPassword(String text) {
		if (text == null)
			return null;
		return PASSWORD.matcher(text).replaceAll("$1" + MASK);
	}

	/**
	 * A log as it is stored: passwords masked, null as "".
	 */
	public static String processLog(String log) {
		return log == null ? "" : maskPassword(log);
	}

	/**
	 * The origin of a client file: host name and path as "host:path".
	 */
	public static String getFormatedHostnamePlusPath(String hostName, String path) {
		return hostName + ":" + path;
	}

	public static String getHostName() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			return "localhost";
		}
	}

	/**
	 * A libname statement that reads or writes the folder's content through its content URL.
	 */
	public static String getWebdavLibStatement(MMFolderInterface folder, String libref, boolean readOnly, boolean mixedCase)
			throws RemoteException, ServiceException {
		StringBuilder sb = new StringBuilder();
		sb.append("libname ").append(libref).append(" base \"").append(folder.getEntityURL())
				.append("\" webdav authdomain=\"_SASMeta_\"");
		if (readOnly)
			sb.append(" access=readonly");
		if (mixedCase)
			sb.append(" $mixed_case=yes");
		sb.append(";\n");
		return sb.toString();
	}

	public static boolean isSingleSignOnEnv() {
		return Boolean.parseBoolean(StubSettings.get(SETTING_SSO, "false"));
	}

	public static boolean isKerberizedForhadoopEnv() {
		return Boolean.parseBoolean(StubSettings.get(SETTING_KERBEROS_HADOOP, "false"));
	}

	public static boolean iskerberizedForTeradataEnv() {
		return Boolean.parseBoolean(StubSettings.get(SETTING_KERBEROS_TERADATA, "false"));
	}

	public static boolean allowExecutableAttachments() {
		return Boolean.parseBoolean(StubSettings.get(SETTING_EXECUTABLE_ATTACHMENTS, "false"));
	}

	/**
	 * The role of a publishable model: the map's Role entry when it has one, otherwise the model's
	 * own champion or challenger flag.
	 */
	public static AnalyticalModelInterface.Role getModelRole(AnalyticalModelInterface model, Map<String, Object> map)
			throws RemoteException, ServiceException {
		Object role = map == null ? null : map.get(KEY_ROLE);
		if (role instanceof AnalyticalModelInterface.Role)
			return (AnalyticalModelInterface.Role) role;
		if (role != null)
			return AnalyticalModelInterface.Role.valueOf(role.toString().toUpperCase());
		if (model.isChampion())
			return AnalyticalModelInterface.Role.CHAMPION;
		if (model.isChallenger())
			return AnalyticalModelInterface.Role.CHALLENGER;
		return AnalyticalModelInterface.Role.PLAIN;
	}

	public static String getStackTrace(Exception e) {
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	/**
	 * The text between the first start token and the next end token (or the end of the text); null
	 * when the start token does not occur.
	 */
	public static String getStringValue(String text, String startToken, String endToken) {
		if (text == null)
			return null;
		int start = text.indexOf(startToken);
		if (start < 0)
			return null;
		start += startToken.length();
		int end = text.indexOf(endToken, start);
		return end < 0 ? text.substring(start) : text.substring(start, end);
	}

	/**
	 * The last segment of a URL or path: "http://h/a/b.xml" gives "b.xml"; a trailing '/' is
	 * ignored.
	 */
	public static String getUrlLastToken(String url) {
		String s = url;
		while (s.endsWith("/") && s.length() > 1)
			s = s.substring(0, s.length() - 1);
		return s.substring(s.lastIndexOf('/') + 1);
	}

	/**
	 * Writes prefix + value + ";" as code whose lines are at most maxLength long, breaking the value
	 * between its blank-separated words.
	 */
	public static String limitSascodLineLength(int maxLength, String prefix, String value) {
		StringBuilder sb = new StringBuilder(prefix);
		int lineStart = 0;
		String[] words = value == null ? new String[0] : value.trim().split("\\s+");
		for (int i = 0; i < words.length; i++) {
			if (words[i].length() == 0)
				continue;
			if (sb.length() - lineStart + words[i].length() + 1 > maxLength) {
				sb.append('\n');
				lineStart = sb.length();
			} else if (i > 0) {
				sb.append(' ');
			}
			sb.append(words[i]);
		}
		sb.append(";\n");
		return sb.toString();
	}

	/**
	 * True when the text holds a character that is not allowed in an object name.
	 */
	public static boolean checkSpecialCharacter(String text) {
		return text != null && SPECIAL.matcher(text).find();
	}

	/**
	 * A variable name usable in generated code: a plain name as is, any other as a name literal
	 * ('a b'n).
	 */
	public static String getSafeValue(String name) {
		if (name == null || SAS_NAME.matcher(name).matches())
			return name;
		return "'" + name.replace("'", "''") + "'n";
	}

	/**
	 * The date that stands for "no date" in stored properties.
	 */
	public static Date getStandardBaseTime() {
		return new Date(0L);
	}

	/**
	 * Drops a leading byte order mark.
	 */
	public static String rmBOM(String text) {
		if (text != null && text.length() > 0 && text.charAt(0) == '\uFEFF')
			return text.substring(1);
		return text;
	}

	public static String xmlToFormatedString(Document document) {
		StringWriter sw = new StringWriter();
		try {
			OutputFormat format = OutputFormat.createPrettyPrint();
			format.setEncoding("UTF-8");
			XMLWriter writer = new XMLWriter(sw, format);
			writer.write(document);
			writer.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return sw.toString();
	}
}
