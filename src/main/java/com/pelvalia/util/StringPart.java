/*
 * Text form field whose value is written as UTF-8 bytes, matching the charset its content-type
 * header declares; the name goes into the header unescaped.
 */
package com.pelvalia.util;

import java.io.IOException;
import java.io.OutputStream;

public class StringPart extends MultipartPart {

	private String value;

	public StringPart(String name, String value) {
		this.disposition = "Content-Disposition: form-data; name=\"" + name + "\"\r\n";
		this.contentType = "Content-type: text/plain; charset=UTF-8\r\n";
		this.transferEncoding = "Content-Transfer-Encoding: 8bit\r\n";
		this.value = value;
	}
	
	@Override
	void writeContent(OutputStream out) throws IOException {
		out.write(value.getBytes("utf8"));
	}

}
