/*
 * Form-data part whose headers carry the field name and the file's name, and whose content is the
 * file's bytes, reopened and streamed on every write.
 */
package com.pelvalia.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FilePart extends MultipartPart {
	private File file;

	public FilePart(String name, String mimeType, File file) {
		this.disposition = "Content-Disposition: form-data; name=\"" + name + "\"; filename=\""
		        + file.getName() + "\"\r\n";
		this.contentType = "Content-type: " + mimeType + "\r\n";
		this.transferEncoding = "Content-Transfer-Encoding: binary\r\n";

		this.file = file;
	}

	@Override
	void writeContent(OutputStream out) throws IOException {
		// The stream is closed in finally even when copying throws.
		FileInputStream in = new FileInputStream(file);
		try {
			IoUtils.copyStream(in, out);
		} finally {
			in.close();
		}
	}
}
