/*
 * Pairs a share UUID, fixed at construction, with a replaceable array of path strings.
 */
package pl.belvotor.mobile.repository;

import java.util.UUID;

public final class ObsadexBriefcaseShareFileInfo {
	public final UUID shareUID;
	public String[] oFPaths;
	
	public ObsadexBriefcaseShareFileInfo(UUID shareUID, String[] oFPaths) {
		this.shareUID = shareUID;
		this.oFPaths = oFPaths;
	}
}
