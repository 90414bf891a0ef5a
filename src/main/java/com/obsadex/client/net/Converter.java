/*
 * Translates integer codes between two numbering schemes: the C*Entry constants used in wire
 * messages and the client's own C* constants, with one switch per direction and per kind of code.
 * Each getX method turns a wire code into a client code, and each getXEntry does the reverse; only
 * backup method, compression and encryption go both ways. Every unmatched value ends in an
 * exception built by unknown, so a caller never gets back a code it cannot interpret. getInt and
 * getBoolean do the same for flags carried as integers.
 */
package com.obsadex.client.net;

import com.obsadex.client.net.repository.CBackupMethod;
import com.obsadex.client.net.repository.CDataBlockStatus;
import com.obsadex.client.net.repository.CDataBlockValidationResult;
import com.obsadex.client.net.repository.CLicenseType;
import com.obsadex.client.net.repository.CUploadTaskStatus;
import com.obsadex.client.net.repository.cache.CVersionStatus;
import com.obsadex.client.net.repository.userlog.CUserLogLevel;
import com.obsadex.common.compression.CCompressionMethod;
import com.obsadex.common.cryptography.CEncryptionMethod;
import com.obsadex.common.diagnostics.CErrorType;
import com.obsadex.common.diagnostics.CFunctionType;
import com.obsadex.common.diagnostics.CModuleType;
import com.obsadex.common.diagnostics.SystemResult;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.CBackupMethodEntry;
import com.obsadex.common.functionality.repository.general.CCompressionMethodEntry;
import com.obsadex.common.functionality.repository.general.CEncryptionMethodEntry;
import com.obsadex.common.functionality.repository.general.CLicenseTypeEntry;
import com.obsadex.common.functionality.repository.general.CUserLogLevelEntry;
import com.obsadex.common.functionality.repository.general.CVersionStatusEntry;
import com.obsadex.common.functionality.repository.upload.CDataBlockStatusEntry;
import com.obsadex.common.functionality.repository.upload.CDataBlockValidationResultEntry;
import com.obsadex.common.functionality.repository.upload.CUploadTaskStatusEntry;

/**
 * Maps the wire codes (the C*Entry classes) to the client's codes and back, by name. A code with
 * no counterpart, the wire's UNKNOWN included, throws the matching UNKNOWN_* error.
 */
public final class Converter {

	/**
	 * Only builds the exception, and each caller throws it, so every switch default is a throw the
	 * compiler accepts as ending the method. Module CLIENT and function CONVERT are the same for
	 * every conversion; only the error type tells them apart.
	 */
	private static ObsadexExecutionException unknown(int errorType) {
		return new ObsadexExecutionException(new SystemResult(CModuleType.CLIENT, CFunctionType.CONVERT, errorType));
	}

	public static int getBackupMethod(int value) throws ObsadexExecutionException {
		// Case labels must be distinct compile-time constants, so two Entry constants sharing a
		// value would stop this file from compiling instead of mapping silently.
		switch (value) {
			case CBackupMethodEntry.REGULAR: return CBackupMethod.REGULAR;
			case CBackupMethodEntry.PARTIAL: return CBackupMethod.PARTIAL;
			case CBackupMethodEntry.PARTIAL_DIFFERENTIAL: return CBackupMethod.PARTIAL_DIFFERENTIAL;
			case CBackupMethodEntry.PARTIAL_INCREMENTAL: return CBackupMethod.PARTIAL_INCREMENTAL;
			// A path with no version yet has no backup method; the client's cache keeps -1 for it too.
			case -1: return -1;
			default: throw unknown(CErrorType.UNKNOWN_BACKUP_METHOD);
		}
	}

	/**
	 * This direction has no -1 case: passing -1 throws UNKNOWN_BACKUP_METHOD, so the -1 kept for a
	 * path without a version cannot be converted back.
	 */
	public static int getBackupMethodEntry(int value) throws ObsadexExecutionException {
		switch (value) {
			case CBackupMethod.REGULAR: return CBackupMethodEntry.REGULAR;
			case CBackupMethod.PARTIAL: return CBackupMethodEntry.PARTIAL;
			case CBackupMethod.PARTIAL_DIFFERENTIAL: return CBackupMethodEntry.PARTIAL_DIFFERENTIAL;
			case CBackupMethod.PARTIAL_INCREMENTAL: return CBackupMethodEntry.PARTIAL_INCREMENTAL;
			default: throw unknown(CErrorType.UNKNOWN_BACKUP_METHOD);
		}
	}

	/**
	 * A method added on either side needs a case both here and in getCompressionMethodEntry;
	 * otherwise one direction throws UNKNOWN_COMPRESSION_METHOD.
	 */
	public static int getCompressionMethod(int value) throws ObsadexExecutionException {
		switch (value) {
			case CCompressionMethodEntry.NONE: return CCompressionMethod.NONE;
			case CCompressionMethodEntry.DEFLATE: return CCompressionMethod.DEFLATE;
			case CCompressionMethodEntry.DEFLATE64: return CCompressionMethod.DEFLATE64;
			default: throw unknown(CErrorType.UNKNOWN_COMPRESSION_METHOD);
		}
	}

	public static int getCompressionMethodEntry(int value) throws ObsadexExecutionException {
		switch (value) {
			case CCompressionMethod.NONE: return CCompressionMethodEntry.NONE;
			case CCompressionMethod.DEFLATE: return CCompressionMethodEntry.DEFLATE;
			case CCompressionMethod.DEFLATE64: return CCompressionMethodEntry.DEFLATE64;
			default: throw unknown(CErrorType.UNKNOWN_COMPRESSION_METHOD);
		}
	}

	/**
	 * NONE is an ordinary case here, so an unencrypted entry converts instead of throwing.
	 */
	public static int getEncryptionMethod(int value) throws ObsadexExecutionException {
		switch (value) {
			case CEncryptionMethodEntry.DEFAULT: return CEncryptionMethod.DEFAULT;
			case CEncryptionMethodEntry.CUSTOM: return CEncryptionMethod.CUSTOM;
			case CEncryptionMethodEntry.NONE: return CEncryptionMethod.NONE;
			case CEncryptionMethodEntry.SHARED: return CEncryptionMethod.SHARED;
			default: throw unknown(CErrorType.UNKNOWN_ENCRYPTION_METHOD);
		}
	}

	public static int getEncryptionMethodEntry(int value) throws ObsadexExecutionException {
		switch (value) {
			case CEncryptionMethod.DEFAULT: return CEncryptionMethodEntry.DEFAULT;
			case CEncryptionMethod.CUSTOM: return CEncryptionMethodEntry.CUSTOM;
			case CEncryptionMethod.NONE: return CEncryptionMethodEntry.NONE;
			case CEncryptionMethod.SHARED: return CEncryptionMethodEntry.SHARED;
			default: throw unknown(CErrorType.UNKNOWN_ENCRYPTION_METHOD);
		}
	}

	/**
	 * Wire to client only. No reverse method exists for license types, nor for upload task, data
	 * block or version status.
	 */
	public static int getLicenseType(int value) throws ObsadexExecutionException {
		switch (value) {
			case CLicenseTypeEntry.BASIC: return CLicenseType.BASIC;
			case CLicenseTypeEntry.STANDARD: return CLicenseType.STANDARD;
			case CLicenseTypeEntry.ADVANCED: return CLicenseType.ADVANCED;
			case CLicenseTypeEntry.SOHO: return CLicenseType.SOHO;
			default: throw unknown(CErrorType.UNKNOWN_LICENSE_TYPE);
		}
	}

	public static int getUploadTaskStatus(int value) throws ObsadexExecutionException {
		switch (value) {
			case CUploadTaskStatusEntry.CREATED: return CUploadTaskStatus.CREATED;
			case CUploadTaskStatusEntry.ABORTED: return CUploadTaskStatus.ABORTED;
			case CUploadTaskStatusEntry.COMPLETED: return CUploadTaskStatus.COMPLETED;
			default: throw unknown(CErrorType.UNKNOWN_UPLOAD_TASK_STATUS);
		}
	}

	/**
	 * Only CREATED and UPDATED convert; any other status throws UNKNOWN_DATA_BLOCK_STATUS.
	 */
	public static int getDataBlockStatus(int value) throws ObsadexExecutionException {
		switch (value) {
			case CDataBlockStatusEntry.CREATED: return CDataBlockStatus.CREATED;
			case CDataBlockStatusEntry.UPDATED: return CDataBlockStatus.UPDATED;
			default: throw unknown(CErrorType.UNKNOWN_DATA_BLOCK_STATUS);
		}
	}

	/**
	 * Every validation outcome, SUCCESS included, comes back as a value. Only an unmatched code
	 * throws, so a failed validation is reported by its result and not by an exception.
	 */
	public static int getDataBlockValidationResult(int value) throws ObsadexExecutionException {
		switch (value) {
			case CDataBlockValidationResultEntry.SUCCESS: return CDataBlockValidationResult.SUCCESS;
			case CDataBlockValidationResultEntry.DATA_SIZE_VALIDATION_ERROR: return CDataBlockValidationResult.DATA_SIZE_VALIDATION_ERROR;
			case CDataBlockValidationResultEntry.DATA_CHECKSUM_VALIDATION_ERROR: return CDataBlockValidationResult.DATA_CHECKSUM_VALIDATION_ERROR;
			case CDataBlockValidationResultEntry.DATA_DESCRIPTION_SIZE_VALIDATION_ERROR: return CDataBlockValidationResult.DATA_DESCRIPTION_SIZE_VALIDATION_ERROR;
			case CDataBlockValidationResultEntry.DATA_DESCRIPTION_CHECKSUM_VALIDATION_ERROR: return CDataBlockValidationResult.DATA_DESCRIPTION_CHECKSUM_VALIDATION_ERROR;
			default: throw unknown(CErrorType.UNKNOWN_DATA_BLOCK_VALIDATION_RESULT);
		}
	}

	/**
	 * Only VERIFIED and DELETED convert; any other status throws UNKNOWN_VERSION_STATUS.
	 */
	public static int getVersionStatus(int value) throws ObsadexExecutionException {
		switch (value) {
			case CVersionStatusEntry.VERIFIED: return CVersionStatus.VERIFIED;
			case CVersionStatusEntry.DELETED: return CVersionStatus.DELETED;
			default: throw unknown(CErrorType.UNKNOWN_VERSION_STATUS);
		}
	}

	/**
	 * Client to wire only. An unmatched level throws INVALID_PARAMETER and not an UNKNOWN_* error.
	 */
	public static int getUserLogLevelEntry(int value) throws ObsadexExecutionException {
		switch (value) {
			case CUserLogLevel.INFO: return CUserLogLevelEntry.INFO;
			case CUserLogLevel.WARNING: return CUserLogLevelEntry.WARNING;
			case CUserLogLevel.ERROR: return CUserLogLevelEntry.ERROR;
			default: throw unknown(CErrorType.INVALID_PARAMETER);
		}
	}

	public static int getInt(boolean value) {
		// true gives 1 and false gives 0.
		return value ? 1 : 0;
	}

	public static boolean getBoolean(int value) {
		// Any nonzero value is true, e.g. 2 or -1. So getBoolean(getInt(b)) always equals b, while
		// getInt(getBoolean(2)) is 1.
		return value != 0;
	}
}
