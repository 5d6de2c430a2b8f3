/*
 * Collects parts and writes a multipart/form-data body. Each part is preceded by DASHES, the
 * boundary and CRLF, and the body ends with DASHES, the boundary, DASHES and CRLF.
 */
package com.pelvalia.util;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class MultipartBuilder {

	private static final byte[] DASHES = { 0x2D, 0x2D };

	static final byte[] CRLF = { 0x0D, 0x0A };

	private List parts = new ArrayList();

	private String boundary;

	/**
	 * A random UUID string serves as the default boundary.
	 */
	public MultipartBuilder() {
		this(UUID.randomUUID().toString());
	}

	public MultipartBuilder(String boundary) {
		this.boundary = boundary;
	}

	/**
	 * Uses the same boundary as writeTo, so the receiver can split the body.
	 */
	public String getContentType() {
		return "multipart/form-data; boundary=" + boundary;
	}

	public void addPart(MultipartPart part) {
		parts.add(part);
	}

	public void writeTo(OutputStream out) throws IOException {
		for (Iterator it = parts.iterator(); it.hasNext();) {
			MultipartPart part = (MultipartPart) it.next();
			out.write(DASHES);
			out.write(boundary.getBytes());
			out.write(CRLF);
			part.writePart(out);
			// Ends the part's content: the CRLF belongs to the next delimiter.
			out.write(CRLF);
		}
		out.write(DASHES);
		out.write(boundary.getBytes());
		out.write(DASHES);
		out.write(CRLF);
	}

}
