/*
 * Builds storage paths. One method names a data block file inside a container, spreading blocks
 * over two directory levels taken from the UUID's first two characters; the other appends a
 * zero-padded part number to a base path. Both join segments with UnixPath.combine.
 */
package com.obsadex.common.storage;

import com.obsadex.common.filesystem.UnixPath;

import java.util.UUID;

public final class StorageUnixPath {

    private static final String REGULAR_DATA_BLOCK_FILE_NAME_FORMAT = "%s.dat";

    private static final String PARTIAL_DATA_DESCRIPTION_FILE_NAME_FORMAT = "%s.mnf";
    private static final String PARTIAL_DATA_BLOCK_FILE_NAME_FORMAT = "%s.prt";
    private static final String PARTIAL_RDIFF_SIGNATURE_FILE_NAME_FORMAT = "%s.sig";
    private static final String PARTIAL_RDIFF_DATA_FILE_NAME_FORMAT = "%s.ata";
    private static final String PARTIAL_RDIFF_DELTA_FILE_NAME_FORMAT = "%s.dlt";

    /**
     * @param userContainerName nom de containeur
     * @param dataBlockUID UID de bloque de données
     * @param dataType partial the type de bloque de données
     * @param isDataDescription the data description bloque
     */
    public static String getPath(String userContainerName, UUID dataBlockUID, int dataType,
        boolean isDataDescription) {
        String _fileNameFormat;

        // isDataDescription matters only for type 1; every value outside 0 to 3, negatives
        // included, falls to the delta extension.
        switch (dataType) {
            case 0:
                _fileNameFormat = REGULAR_DATA_BLOCK_FILE_NAME_FORMAT;
                break;
            case 1:
                if (isDataDescription) {
                    _fileNameFormat = PARTIAL_DATA_DESCRIPTION_FILE_NAME_FORMAT;
                } else {
                    _fileNameFormat = PARTIAL_DATA_BLOCK_FILE_NAME_FORMAT;
                }
                break;
            case 2:
                _fileNameFormat = PARTIAL_RDIFF_SIGNATURE_FILE_NAME_FORMAT;
                break;
            case 3:
                _fileNameFormat = PARTIAL_RDIFF_DATA_FILE_NAME_FORMAT;
                break;
            default:
                _fileNameFormat = PARTIAL_RDIFF_DELTA_FILE_NAME_FORMAT;
                break;
        }

        // UUID.toString gives lowercase hex, so each directory level has at most 16 names: a
        // type-0 UUID starting 3f gives segments container, 3, f and the full UUID plus .dat.
        String _itemName = dataBlockUID.toString();

        return UnixPath.combine(userContainerName, String.valueOf(_itemName.charAt(0)),
            String.valueOf(_itemName.charAt(1)), String.format(_fileNameFormat, _itemName));
    }

    public static String getPath(String basePath, int partNumber, int partsCount) {
        // Zero-pad the part number to the digit count of partsCount
        String _partNumberFormat = String.format("%%0%dd",
            Math.max(1, (int)Math.floor(1 + Math.log10(partsCount))));

        return UnixPath.combine(basePath, String.format(_partNumberFormat, partNumber));
    }
}
