/*
 * Sends a stored report file to the browser. It reads and re-decodes the "reportID" parameter,
 * then asks RemoteModelManagementImpl.getReportBytes for a map from file names to byte contents.
 * The first entry is sent inline as application/octet-stream. A ServiceException from the lookup,
 * or any failure while writing, is answered with the exception message as plain text. GET and POST
 * are handled the same way, and the service is injected in init.
 */
package com.ralnoro.modelmanager.servlet;

import com.ralnoro.analytics.modelmanager.server.RemoteModelManagementImpl;
import com.ralnoro.framework.themes.client.BrowserType;
import com.ralnoro.framework.webapp.helpers.ClientHelper;
import com.ralnoro.modelmanager.rest.controllers.DSCUtil;
import com.ralnoro.services.ServiceException;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.net.URLCodec;
import org.apache.commons.lang.CharUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.context.support.SpringBeanAutowiringSupport;

public class ViewMMReportServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	public static final String REPORT_ID = "reportID";
	private RemoteModelManagementImpl _remoteModelManagement;
	@Override
	public void init() throws ServletException {
		SpringBeanAutowiringSupport.processInjectionBasedOnServletContext(this, getServletContext());
	}

	@Autowired
	public void setRemoteModelManagement(RemoteModelManagementImpl remoteModelManagement) {
		this._remoteModelManagement = remoteModelManagement;
	}

	protected RemoteModelManagementImpl getMmRepository(){
		return _remoteModelManagement;
	}

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		doProcess(req, resp);
	}
	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		doProcess(req, resp);
	}

	public static String getReportId(final HttpServletRequest req) {
		try {
			String value = req.getParameter(REPORT_ID);
			// The container decodes parameters as ISO-8859-1. Taking those bytes back and decoding
			// them as UTF-8 restores the sent text, for example "Ã©" becomes "é".
			return (value != null ? new String(value.getBytes("ISO-8859-1"), "UTF-8") : null);
		} catch (UnsupportedEncodingException e) {
			// should never happen
			DSCUtil.logException(e);
			// Both charsets are standard, so this branch is not expected. Its null result makes
			// doProcess throw.
			return null;
		}
	}


	private void doProcess(HttpServletRequest req, HttpServletResponse resp)
			throws IOException {

		String report_id = getReportId(req);
		// A missing reportID ends the request with a NullPointerException.
		if (null == report_id) {
			throw new NullPointerException("An report ID (mm_id) is required to view contents");
		}
		Map<String, byte[]>reportTask = null;
		String fileName = "";
		byte[] contents = null;
		try {
			reportTask = getMmRepository().getReportBytes(report_id);
		} catch (ServiceException e) {
			// The error text is written to the response, and return stops processing before
			// headers for a file are set.
			returnExpectionPage(e, resp);
			return;
		}
		Set<String> fileNames = reportTask.keySet();
		Iterator<String> nameIters = fileNames.iterator();
		// Only the first key is used, and which key comes first depends on the returned map. An
		// empty map leaves fileName "" and contents null.
		if (nameIters.hasNext()){
			fileName = nameIters.next();
			contents = reportTask.get(fileName);
		}
		BrowserType bt = ClientHelper.getBrowserType(req);

		setContentDisposition(fileName, bt, resp);

		resp.setContentType("application/octet-stream");
		streamOutput(contents, resp);
	}

	private void setContentDisposition(String name, BrowserType browser, HttpServletResponse response) {
		// ASCII names are placed inside the quotes unchanged.
		String contentDisposition = "inline; filename=\"" + name + "\"";

		boolean ascii = true;
		for (int idx = 0; idx < name.length(); idx++) {
		    if (!CharUtils.isAscii(name.charAt(idx))) {
		        ascii = false;
		        break;
		    }
		}
		try {
			if(!ascii) {
				URLCodec codec = new URLCodec("utf-8");
				String encodedFileName = codec.encode(name).replace("+", "%20");
				// The IE family gets the percent-encoded name in the plain filename parameter;
				// other browsers get the filename* form.
				if ("IE".equals(browser.getFamily())) {
					contentDisposition = "inline; filename=\"" + encodedFileName + "\"";
				} else {
					contentDisposition = "inline; filename*=UTF-8''" + encodedFileName;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		response.setHeader("Content-Disposition", contentDisposition);
	}

	private void streamOutput(byte[] filedata, HttpServletResponse response) throws IOException {
		try {
			ServletOutputStream servletOutputStream = response.getOutputStream();
			// Bytes are written one at a time, then the stream is flushed and closed.
			for (int i = 0; i < filedata.length; i++) {
				servletOutputStream.write(filedata[i]);
			}
			servletOutputStream.flush();
			servletOutputStream.close();
		} catch(Exception e) {
			// Any failure while writing, including a null contents array, is answered through the
			// error page.
			returnExpectionPage(e, response);
		}
	}

	private void returnExpectionPage(Exception e, HttpServletResponse response) throws IOException {
		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);
		// The message is printed as is, so an exception without a message prints "null".
		printWriter.print(e.getMessage());
		response.setContentType("text/plain");
		response.getOutputStream().print(stringWriter.toString());
	}
}
