/*
 * Input stream wrapper whose skip keeps calling the wrapped stream's skip until the requested
 * count is reached or a call skips nothing, since one call may stop short.
 */
package com.cyvotia.app477335.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FullSkipInputStream extends FilterInputStream {

	public FullSkipInputStream(InputStream in) {
		super(in);
	}
	
	@Override
	public final long skip(long byteCount) throws IOException {
		// Fully skip the total bytes
		long skipped = 0;
		// A zero or negative byteCount skips nothing and returns 0.
		while (skipped < byteCount) {
			long processed = in.skip(byteCount - skipped);
			
			if (processed == 0) { break; } //nothing more could be skipped
			skipped += processed;
		}
		
		return skipped;
	}
	
}
