/*
 * Template for fetching and parsing remote content. fetch downloads the locator's URL into a
 * memory buffer through the injected Downloader and records the downloader's status code. It hands
 * the bytes to the subclass's parse only when that code marks a loaded, error-free result.
 * Subclasses create the Status in createResult and fill it in parse. A parse failure overwrites
 * the status with an error code that carries the 0x10000000 flag.
 */
package com.cyvotia.app477335.fetch;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

import com.cyvotia.app477335.callback.ResultListener;
import com.cyvotia.app477335.download.Downloader;
import com.cyvotia.app477335.error.ErrorReporter;
import com.cyvotia.app477335.lifecycle.SettingsComponent;

public abstract class Fetcher {

	private Downloader downloader;
	
	public Fetcher(Downloader downloader) {
		this.downloader = downloader;
	}
	
	public final Status fetch(Locator locator, ResultListener callback) {
		Status status = createResult();
		String url = locator.getUrl();

		byte[] data = null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			SettingsComponent.getLogger().debug("Writing data to memory buffer");
			// The downloader's return value replaces the status entirely; if download throws, the
			// buffer is still closed and the exception propagates.
			status.setStatus(downloader.download(url, out, callback));
			
			data = out.toByteArray();
			SettingsComponent.getLogger().debug("Data written to memory buffer");
		} finally {
			try {
				out.close();
			} catch (IOException e) {
				ErrorReporter.report(e);
			}
		}
		
		// Parse only when loaded and the error flag (0x10000000) is clear
		if ((status.getStatus() & 0x11000000) == 0x01000000) {
			// Reached for e.g. 0x01000000 or 0x01000042, since the mask keeps only the two top
			// flag bits; 0x11000000 or 0x00000000 skip parsing and are returned unchanged.
			InputStream in = new ByteArrayInputStream(data);
			try {
				parse(status, locator, in);
			} catch (SAXException e) {
				status.setStatus(0x10000111);
				ErrorReporter.report(e);
			} catch (DOMException e) {
				status.setStatus(0x10000111);
				ErrorReporter.report(e);
			} catch (ParserConfigurationException e) {
				status.setStatus(0x10001011);
				ErrorReporter.report(e);
			} catch (Exception e) {
				ErrorReporter.logError("Connection failure " + locator.getUrl(), e);
				status.setStatus(0x10000011);
			} finally {
				try {
					in.close();
				} catch (IOException e) {
					ErrorReporter.report(e);
				}
			}
		}
		
		// After a failed download this is the status exactly as the downloader set it.
		return status;
	}

	abstract public Status createResult();

	abstract public void parse(Status status, Locator locator, InputStream in)
			throws SAXException, ParserConfigurationException;
	
}
