/*
 * Mutable integer result code that Fetcher passes to the subclass's parse step.
 */
package com.cyvotia.app477335.fetch;

public interface Status {

	public int getStatus();
	
	public void setStatus(int status);
	
}
