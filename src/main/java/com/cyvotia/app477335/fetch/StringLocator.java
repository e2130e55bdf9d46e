/*
 * Locator that returns the wrapped string unchanged as its URL.
 */
package com.cyvotia.app477335.fetch;

public final class StringLocator implements Locator {

	private String value;
	
	public StringLocator(String value) {
		this.value = value;
	}
	
	@Override
	public final String getUrl() {
		return value;
	}
	
}
