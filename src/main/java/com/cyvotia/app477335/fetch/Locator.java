package com.cyvotia.app477335.fetch;

/**
 * Interface to be implemented to return urls suitable for the Fetcher implementation
 */
public interface Locator {

	/**
	 * Get a string representation of the location.  May be a url or other hint that a
	 * fetch mechanism might use to retrieve the content.
	 * 
	 * @return String version of the url
	 */
	public String getUrl();
	
}
