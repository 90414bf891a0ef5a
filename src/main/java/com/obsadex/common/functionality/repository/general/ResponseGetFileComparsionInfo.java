/*
 * Reads two sets of size, modification date and checksum from the reply, one with the Domain
 * prefix and one with the Global prefix. The domain side also has a block count and a backup
 * method code. Both dates arrive as strings, and DateConverter.getAsLong converts each one when
 * its getter is first called. The long is cached in a paired field.
 */
package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.conversion.DateConverter;
import com.obsadex.common.functionality.AResponseObsadex;

public final class ResponseGetFileComparsionInfo extends AResponseObsadex {

	@Expose
	@SerializedName("DomainSize")
	private long domainSize;

	@Expose
	@SerializedName("DomainModificationDateUTC")
	private String domainModificationDateUTCString;
	private long domainModificationDateUTC = -1;

	@Expose
	@SerializedName("DomainChecksum")
	private String domainChecksum;

	@Expose
	@SerializedName("DomainBlocksCount")
	private int domainBlocksCount;

	/**
	 * Starts at -1 rather than 0 until a DomainBackupMethod from the reply replaces it.
	 */
	@Expose
	@SerializedName("DomainBackupMethod")
	private int domainBackupMethod = -1;

	@Expose
	@SerializedName("GlobalSize")
	private long globalSize;

	@Expose
	@SerializedName("GlobalModificationDateUTC")
	private String globalModificationDateUTCString;
	private long globalModificationDateUTC = -1;

	@Expose
	@SerializedName("GlobalChecksum")
	private String globalChecksum;

	public long getDomainSize() {
		return domainSize;
	}

	public long getDomainModificationDateUTC() {
		// A stored -1 means not converted yet, so a conversion that itself yields -1 runs again on
		// every call. The global date getter works the same way.
		if (domainModificationDateUTC == -1) {
			domainModificationDateUTC = DateConverter.getAsLong(domainModificationDateUTCString); 
		}
		return domainModificationDateUTC;
	}

	public String getDomainChecksum() {
		return domainChecksum;
	}

	public int getDomainBlocksCount() {
		return domainBlocksCount;
	}

	public int getDomainBackupMethod() {
		return domainBackupMethod;
	}

	public long getGlobalSize() {
		return globalSize;
	}

	public long getGlobalModificationDateUTC() {
		if (globalModificationDateUTC == -1) {
			globalModificationDateUTC = DateConverter.getAsLong(globalModificationDateUTCString); 
		}
		return globalModificationDateUTC;
	}

	public String getGlobalChecksum() {
		return globalChecksum;
	}
}
