/*
 * Checks Converter in both directions between client constants and wire entries for compression,
 * encryption, backup method and license type. Values are matched by meaning, not by number. An
 * unknown wire encryption code must fail with an ObsadexExecutionException whose system result
 * carries UNKNOWN_ENCRYPTION_METHOD.
 */
package com.obsadex.client.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.obsadex.client.net.repository.CBackupMethod;
import com.obsadex.common.compression.CCompressionMethod;
import com.obsadex.common.cryptography.CEncryptionMethod;
import com.obsadex.common.diagnostics.CErrorType;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.CCompressionMethodEntry;
import com.obsadex.common.functionality.repository.general.CEncryptionMethodEntry;
import com.obsadex.common.functionality.repository.general.CLicenseTypeEntry;
import com.obsadex.client.net.repository.CLicenseType;

import org.junit.Test;

public class ConverterTest {

	@Test
	public void mapsByNameBothWays() throws Exception {
		// The two sides number these differently.
		assertEquals(CCompressionMethodEntry.DEFLATE64, Converter.getCompressionMethodEntry(CCompressionMethod.DEFLATE64));
		assertEquals(CEncryptionMethodEntry.NONE, Converter.getEncryptionMethodEntry(CEncryptionMethod.NONE));
		assertEquals(CLicenseType.BASIC, Converter.getLicenseType(CLicenseTypeEntry.BASIC));
		// Each loop treats every int from the first constant to the last as valid, so the ranges
		// must stay contiguous. Each value must come back unchanged after a round trip through its
		// entry.
		for (int _m = CCompressionMethod.NONE; _m <= CCompressionMethod.DEFLATE; _m++)
			assertEquals(_m, Converter.getCompressionMethod(Converter.getCompressionMethodEntry(_m)));
		for (int _m = CEncryptionMethod.DEFAULT; _m <= CEncryptionMethod.SHARED; _m++)
			assertEquals(_m, Converter.getEncryptionMethod(Converter.getEncryptionMethodEntry(_m)));
		for (int _m = CBackupMethod.REGULAR; _m <= CBackupMethod.PARTIAL_INCREMENTAL; _m++)
			assertEquals(_m, Converter.getBackupMethod(Converter.getBackupMethodEntry(_m)));
	}

	@Test
	public void unknownWireCodeIsRefused() {
		try {
			Converter.getEncryptionMethod(CEncryptionMethodEntry.UNKNOWN);
			fail();
		}
		catch (ObsadexExecutionException e) {
			// Reading the error type from the system result makes sure the failure is this
			// specific case and not just any execution error.
			assertEquals(CErrorType.UNKNOWN_ENCRYPTION_METHOD, e.getSystemResult().getErrorType());
		}
	}
}
