/*
 * Stores a comment as one string and reads it back: encode writes the date in epoch milliseconds,
 * then author, title and text, each URL-encoded, joined with '|'; decode splits that string and
 * rebuilds the comment.
 */
package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.services.information.metadata.CommentInterface;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Date;

/**
 * One history entry or note of a model manager folder: title, text, author and date. It is stored
 * as one property value, the four fields URL-encoded and joined with '|'.
 */
public class MMComment implements CommentInterface, Serializable {

	private static final long serialVersionUID = 1L;

	private final String title;
	private final String text;
	private final String author;
	private final Date date;

	public MMComment(String title, String text, String author, Date date) {
		// A null title, text or author becomes "" so that encode never hands null to URLEncoder.
		this.title = title == null ? "" : title;
		this.text = text == null ? "" : text;
		this.author = author == null ? "" : author;
		this.date = date;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getAuthor() {
		return author;
	}

	public Date getDate() {
		return date;
	}

	String encode() {
		// URL-encoding turns any '|' inside a field into "%7C", so the separator appears only
		// between fields; a title "a|b" is stored as "a%7Cb".
		return date.getTime() + "|" + enc(author) + "|" + enc(title) + "|" + enc(text);
	}

	static MMComment decode(String stored) {
		// A limit of -1 keeps trailing empty fields, so an empty text still gives four fields:
		// date, author, title and text, in that order.
		String[] f = stored.split("\\|", -1);
		return new MMComment(dec(f[2]), dec(f[3]), dec(f[1]), new Date(Long.parseLong(f[0])));
	}

	private static String enc(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String dec(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString() {
		return title + ": " + text;
	}
}
