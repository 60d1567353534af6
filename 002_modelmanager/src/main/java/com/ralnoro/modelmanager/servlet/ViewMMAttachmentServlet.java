/*
 * Streams a stored model-manager object's content to the browser. The object id comes from the
 * "mm_file" request parameter. The object is fetched from the repository of the injected
 * RemoteModelManagementImpl and sent inline as application/octet-stream, with a
 * Content-Disposition named after it. GET and POST behave the same. Injection happens in init, so
 * the servlet depends on Spring's web application context being available then.
 */
package com.ralnoro.modelmanager.servlet;

import com.ralnoro.analytics.modelmanager.MMRepositoryInterface;
import com.ralnoro.analytics.modelmanager.server.RemoteModelManagementImpl;
import com.ralnoro.framework.themes.client.BrowserType;
import com.ralnoro.framework.webapp.helpers.ClientHelper;
import com.ralnoro.services.information.metadata.ContentInterface;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.net.URLCodec;
import org.apache.commons.lang.CharUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.context.support.SpringBeanAutowiringSupport;

public class ViewMMAttachmentServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private static final int BUFFER_SIZE = 4096;

	public static final String ATTACHMENT_FILE = "mm_file";
	private RemoteModelManagementImpl _remoteModelManagement;
	@Override
	public void init() throws ServletException {
		// The container, not Spring, creates the servlet, so autowiring is triggered here to call
		// setRemoteModelManagement.
		SpringBeanAutowiringSupport.processInjectionBasedOnServletContext(this, getServletContext());
	}

	@Autowired
	public void setRemoteModelManagement(RemoteModelManagementImpl remoteModelManagement) {
		this._remoteModelManagement = remoteModelManagement;
	}

	protected MMRepositoryInterface getMmRepository(){
		return _remoteModelManagement.getRepository();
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

	private void doProcess(HttpServletRequest req, HttpServletResponse resp)
			throws IOException {

		String mm_id = req.getParameter(ATTACHMENT_FILE);
		if (null == mm_id) {
			// A missing parameter ends the request with this exception, which the container then
			// reports.
			throw new NullPointerException("An attachment ID (mm_id) is required to view an attachment");
		}

		// The cast assumes the id names a content object; any other type throws
		// ClassCastException.
		ContentInterface attachment = (ContentInterface) getMmRepository().getObject(mm_id);

		BrowserType bt = ClientHelper.getBrowserType(req);

		// Headers are set before streaming, because the response commits its headers once body
		// bytes are written.
		setContentDisposition(attachment.getName(), bt, resp);

		String contentType = null;
		if (null != contentType) {
			resp.setContentType(contentType);
		} else {
			resp.setContentType("application/octet-stream");
		}
		streamOutput(attachment.getContentAsStream(), resp);
	}

	private void setContentDisposition(String name, BrowserType browser, HttpServletResponse response) {
		// The ASCII form escapes backslashes and quotes, so a"b.txt becomes filename="a\"b.txt".
		String contentDisposition = "inline; filename=\"" + name.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";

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
				// URLCodec turns spaces into '+', so those are replaced with %20. For example "Ä
				// b.pdf" becomes "%C3%84%20b.pdf".
				String encodedFileName = codec.encode(name).replace("+", "%20");
				// The IE family gets the percent-encoded name in the plain filename parameter.
				// Other browsers get the RFC 5987 filename* form with a UTF-8 charset.
				if ("IE".equals(browser.getFamily())) {
					contentDisposition = "inline; filename=\"" + encodedFileName + "\"";
				} else {
					contentDisposition = "inline; filename*=UTF-8''" + encodedFileName;
				}
			}
		} catch (Exception e) {
			// If encoding fails, the escaped header built above is kept.
			e.printStackTrace();
		}

		response.setHeader("Content-Disposition", contentDisposition);
	}

	private void streamOutput(InputStream is, HttpServletResponse response) throws IOException {
		ServletOutputStream out = response.getOutputStream();
		try {
			byte[] buffer = new byte[BUFFER_SIZE];
			// Copies in 4096-byte chunks until read returns -1.
			for (int bytesRead; (bytesRead = is.read(buffer, 0, BUFFER_SIZE)) != -1;) {
				out.write(buffer, 0, bytesRead);
			}

		} finally {
			// The output is flushed but left for the container to close. Errors while closing the
			// input are ignored so they don't hide an earlier exception.
			out.flush();
			try {
				is.close();
			} catch (Exception e) {
			}
		}
	}

}
