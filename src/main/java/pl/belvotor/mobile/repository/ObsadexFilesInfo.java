/*
 * Holds a final array of path strings together with a long size.
 */
package pl.belvotor.mobile.repository;

public class ObsadexFilesInfo {
	public final String[] oFPaths;
	public final long size;
	
	public ObsadexFilesInfo(String[] oFPaths, long size) {
		this.oFPaths = oFPaths;
		this.size = size;
	}
}
