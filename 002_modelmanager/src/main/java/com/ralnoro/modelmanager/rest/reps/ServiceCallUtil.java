/*
 * Makes outbound HTTP calls on behalf of the signed-in user: GET for text or a zip file, a JSON
 * POST and a DELETE, plus two small helpers for response headers and links. The two GET methods
 * first ask the current Spring Security authentication for a CAS proxy ticket for the target URL
 * and add it as the first query parameter, so they need a security context holding a CAS or
 * testing token. Each call copies the given Properties onto the connection as request headers
 * before reading. It then reads the whole response body into a String, or writes it to a file.
 */
package com.ralnoro.modelmanager.rest.reps;

import com.ralnoro.commons.rest.links.Link;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;
import java.util.Properties;

import org.jasig.cas.client.authentication.AttributePrincipal;
import org.json.JSONObject;
import org.springframework.http.HttpHeaders;
import org.springframework.security.authentication.TestingAuthenticationToken;
import org.springframework.security.cas.authentication.CasAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

public class ServiceCallUtil {
	public static String getUrl(String url, Properties requestProperties, String[] parameters) throws IOException, MalformedURLException {
		url += "?ticket=" + URLEncoder.encode(getProxyTicketForUrl(url), "UTF-8");
		if (parameters != null) {
			for (String param : parameters) {
				// Parameters are appended as given, so each must already be "name=value" with its
				// parts URL-encoded.
				url += "&" + param;
			}
		}
		
		URL urlObj = new URL(url);
		URLConnection urlConnection = urlObj.openConnection();
		if (requestProperties != null) {
			for (Object key : requestProperties.keySet()) {
				// Keys and values are cast to String, so any other entry type throws
				// ClassCastException. Headers must be set here, before getInputStream opens the
				// connection.
				urlConnection.setRequestProperty((String) key, (String) requestProperties.get(key));
			}
		}

		String result;
		InputStream is = urlConnection.getInputStream();
		try {
		InputStreamReader isr = new InputStreamReader(is, "UTF-8");
        
		char[] charArray = new char[1024]; 
       	StringBuffer sb = new StringBuffer();
        int numCharsRead;
		// The body is decoded as UTF-8 in chunks of up to 1024 chars, until read returns -1 at end
		// of stream.
		while ((numCharsRead = isr.read(charArray)) > 0) {
			sb.append(charArray, 0, numCharsRead);
		}
		result = sb.toString();
		} finally {
			// Closing in finally releases the connection even when reading or decoding throws.
			is.close();
		}
		
		return result;
	}
	
	public static void getModelZip(
			String url, 
			Properties requestProperties, 
			File zipFile) throws IOException {
		
		url += "?ticket=" + URLEncoder.encode(getProxyTicketForUrl(url), "UTF-8");
		URL urlObj = new URL(url);
		URLConnection urlConnection = urlObj.openConnection();
		if (requestProperties != null) {
			for (Object key : requestProperties.keySet()) {
				urlConnection.setRequestProperty((String) key, (String) requestProperties.get(key));
			}
		}
	
		InputStream is = urlConnection.getInputStream();
		try {
		// FileOutputStream creates or truncates zipFile. The nested finally blocks close the file
		// first, then the network stream, even if the copy fails partway.
		OutputStream outputStream = new FileOutputStream(zipFile);
		try {
		int read = 0;
		byte[] bytes = new byte[1024];
		
		while ((read = is.read(bytes)) != -1) {
			outputStream.write(bytes, 0, read);
		}
		} finally {
			outputStream.close();
		}
		} finally {
			is.close();
		}
	}

	/**
	 * Picks the principal by token type. A testing token's principal is cast to
	 * AttributePrincipal, and a CAS token's principal is taken from its assertion. With no
	 * authentication at all, auth is null and auth.getClass() raises NullPointerException.
	 */
	private static String getProxyTicketForUrl(String url) {
		String tgt = null;
		
		Authentication auth = SecurityContextHolder.getContext().getAuthentication();
		if (auth  instanceof TestingAuthenticationToken) {
			TestingAuthenticationToken testingAuth = (TestingAuthenticationToken) auth;
	        tgt =  ((AttributePrincipal) testingAuth.getPrincipal()).getProxyTicketFor(url);
		} else if (auth instanceof CasAuthenticationToken) {
			CasAuthenticationToken casAuth = (CasAuthenticationToken) auth;
			tgt =  casAuth.getAssertion().getPrincipal().getProxyTicketFor(url);
		} else {
			throw new RuntimeException("ERROR: Authentication token is of wrong type: " + auth.getClass());
		}
		
        return tgt;
	}	
	
	/**
	 * No proxy ticket is added here, and parameters are joined with '&'. So url is expected to
	 * carry its own query string already.
	 */
	public static String postUrl(String url, Properties requestProperties, String[] parameters, JSONObject payLoad) throws IOException, MalformedURLException {
		if (parameters != null) {
			for (String param : parameters) {
				url += "&" + param;
			}
		}
		
		URL urlObj = new URL(url);
		URLConnection urlConnection = urlObj.openConnection();
		if (requestProperties != null) {
			for (Object key : requestProperties.keySet()) {
				urlConnection.setRequestProperty((String) key, (String) requestProperties.get(key));
			}
		}
		// With doOutput set, HttpURLConnection sends the request as a POST once getOutputStream is
		// called.
		urlConnection.setDoOutput(true);
	    urlConnection.setRequestProperty("Content-Type", "application/json");
	    
	    OutputStream output = urlConnection.getOutputStream();
	    try {
	    // The JSON payload is serialized with toString and sent as UTF-8 bytes; closing the stream
	    // finishes the request body.
	    output.write(payLoad.toString().getBytes("UTF-8"));
	    } finally {
	    	output.close();
	    }
	    
	    String result = null;
		InputStream is = urlConnection.getInputStream();
		try {
		// This reader uses the platform default charset, not UTF-8 as in getUrl.
		InputStreamReader isr = new InputStreamReader(is);
        
		char[] charArray = new char[1024]; 
		StringBuffer sb = new StringBuffer();
        int numCharsRead;
		while ((numCharsRead = isr.read(charArray)) > 0) {
			sb.append(charArray, 0, numCharsRead);
		}
		result = sb.toString();
		} finally {
			is.close();
		}
		
		return result;
	}
	
	public static String deleteUrl(String url, Properties requestProperties, String[] parameters) throws IOException, MalformedURLException {
		if (parameters != null) {
			for (String param : parameters) {
				url += "&" + param;
			}
		}
		
		URL urlObj = new URL(url);
		URLConnection urlConnection = urlObj.openConnection();
		if (requestProperties != null) {
			for (Object key : requestProperties.keySet()) {
				urlConnection.setRequestProperty((String) key, (String) requestProperties.get(key));
			}
		}
		// The method is then switched to DELETE through a cast, which requires an http or https
		// URL; no body is written.
		urlConnection.setDoOutput(true);
		((HttpURLConnection) urlConnection).setRequestMethod("DELETE");
	    urlConnection.setRequestProperty("Content-Type", "application/json");

	    String result = null;
		InputStream is = urlConnection.getInputStream();
		try {
		InputStreamReader isr = new InputStreamReader(is);
        
		char[] charArray = new char[1024]; 
		StringBuffer sb = new StringBuffer();
        int numCharsRead;
		while ((numCharsRead = isr.read(charArray)) > 0) {
			sb.append(charArray, 0, numCharsRead);
		}
		result = sb.toString();
		} finally {
			is.close();
		}
		
		return result;
	}

	public static HttpHeaders getResponseHeader(String location, String timestamp ){
		HttpHeaders responseHeaders = new HttpHeaders();
		responseHeaders.add("Location", location);
		// The timestamp is added as given, with no date formatting.
		responseHeaders.add("Last-Modeified", timestamp);
		return responseHeaders;
	}

	/**
	 * Returns the href of the first link whose rel equals "self", ignoring case. It returns ""
	 * when there is none, for example for an empty list.
	 */
	public static String getSelfLink(List<Link> links) {
		for(Link link: links) {
			if("self".equalsIgnoreCase(link.getRel())) {
				return link.getHref();
			}
		}
		return "";
	}

}
