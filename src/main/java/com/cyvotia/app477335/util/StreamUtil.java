/*
 * Reads a character stream line by line into one string or an array of lines, putting a newline
 * back after each line.
 */
package com.cyvotia.app477335.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

public final class StreamUtil {
	
	public static final String readText(InputStream in, String encoding) throws IOException {
		// A null stream gives an empty string here, whereas readLines returns null for it.
		if (in == null) return "";
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, encoding));
		String line;
		while ((line = reader.readLine()) != null) {
			// readLine strips \n or \r\n, so every line ends with one \n: "a\r\nb" becomes
			// "a\nb\n". Neither method closes the stream; the caller keeps ownership.
			sb.append(line).append("\n");
		}
		return sb.toString();
	}
	
	public static final String[] readLines(InputStream in) throws IOException {
		if (in != null) {
			List<String> lines = new LinkedList<String>();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				lines.add(line + "\n");
			}
			return lines.toArray(new String[lines.size()]);
		}
		return null;
	}
}
