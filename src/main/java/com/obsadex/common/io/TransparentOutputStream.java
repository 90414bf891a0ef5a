/*
 * Extends CountingOutputStream so that close either passes through to super.close or, when
 * leaveOpen is set, only calls setClosed without calling super.close.
 */
package com.obsadex.common.io;

import java.io.IOException;
import java.io.OutputStream;

public class TransparentOutputStream extends CountingOutputStream {

	private final boolean leaveOpen;

	public TransparentOutputStream(OutputStream stream, boolean leaveOpen) {
		super(stream);
		this.leaveOpen = leaveOpen;
	}

	@Override
	public void close() throws IOException {
		if (this.leaveOpen) {
			this.setClosed();
		} else {
			super.close();
		}
	}

}
