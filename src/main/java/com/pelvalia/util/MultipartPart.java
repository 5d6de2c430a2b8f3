/*
 * Base for form-data parts: subclasses set the three header lines, each ending in CRLF, and
 * writePart writes them, then a blank line, then writeContent.
 */
package com.pelvalia.util;

import java.io.IOException;
import java.io.OutputStream;

public abstract class MultipartPart {
	protected String disposition;

	protected String contentType;

	protected String transferEncoding;

	MultipartPart() {
	}

	abstract void writeContent(OutputStream out) throws IOException;

	final void writePart(OutputStream out) throws IOException {
		out.write(disposition.getBytes());
		out.write(contentType.getBytes());
		out.write(transferEncoding.getBytes());
		out.write(MultipartBuilder.CRLF);
		writeContent(out);
	}
}
