/*
 * Counting input stream that, when leaveOpen is true, marks itself closed on close but leaves the
 * wrapped stream open for the caller.
 */
package com.obsadex.common.io;

import java.io.IOException;
import java.io.InputStream;

public class TransparentInputStream extends CountingInputStream {
	
	private final boolean leaveOpen;
	
	public TransparentInputStream(InputStream in, boolean leaveOpen) {
		super(in);
		
		this.leaveOpen = leaveOpen;
	}
	
	@Override
	public void close() throws IOException {
		if (leaveOpen)
			setClosed();
		else
			super.close();
	}
}
