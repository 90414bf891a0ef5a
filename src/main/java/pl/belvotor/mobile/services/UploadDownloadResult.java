/*
 * Holds two file counts, two string arrays and an error string in final package-visible fields,
 * exactly as passed; the arrays are kept by reference, not copied.
 */
package pl.belvotor.mobile.services;

public final class UploadDownloadResult {
    final int sFiles;
    final int tFiles;
    final String[] ePaths;
    final String[] eErrors;

    final String error;

    public UploadDownloadResult(final int sFiles, final int tFiles, final String[] ePaths, final String[] eErrors, final String error) {
        this.sFiles = sFiles;
        this.tFiles = tFiles;
        this.ePaths = ePaths;
        this.eErrors = eErrors;
        this.error = error;
    }

}
