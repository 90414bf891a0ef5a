/*
 * Bundles a final array of per-share path entries with a final long size value.
 */
package pl.belvotor.mobile.repository;

public final class ObsadexBriefcaseShareFilesInfo {
	public final ObsadexBriefcaseShareFileInfo[] oBSFInfos;
	public final long size;
	
	public ObsadexBriefcaseShareFilesInfo(ObsadexBriefcaseShareFileInfo[] oBSFInfos, long size) {
		this.oBSFInfos = oBSFInfos;
		this.size = size;
	}
}
