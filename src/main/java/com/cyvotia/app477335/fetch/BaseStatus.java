package com.cyvotia.app477335.fetch;

/**
 * Stores the code Fetcher.fetch writes; reads and writes are unsynchronized.
 */
public abstract class BaseStatus implements Status {

	// Error flag set until a result is stored
	private int status = 0x10000000;
	
	@Override
	public final int getStatus() {
		return status;
	}
	
	@Override
	public final void setStatus(int status) {
		this.status = status;
	}
	
}
