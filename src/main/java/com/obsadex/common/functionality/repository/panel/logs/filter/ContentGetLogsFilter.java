/*
 * Holds the logs filter content parsed from the reply and turns each nested presence map into
 * plain ids through its J helper, giving null for a missing map. Starred falls back to -1 and page
 * to 0 when they are absent.
 */
package com.obsadex.common.functionality.repository.panel.logs.filter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.repository.panel.Content;

public final class ContentGetLogsFilter extends Content {

	@Expose
	@SerializedName("username")
	private String userName;

	@Expose
	@SerializedName("render_lang")
	private JRenderLang renderLangs;

	@Expose
	@SerializedName("actionlevelid")
	private JActionLevelId actionLevelIds;

	@Expose
	@SerializedName("actiongroupid")
	private JActionGroupId actionGroupIds;

	@Expose
	@SerializedName("actionid")
	private JActionId actionIds;

	@Expose
	@SerializedName("starred")
	private JStarred starred;

	@Expose
	@SerializedName("page")
	private String page;

	public String getUserName() {
		return userName;
	}

	public String[] getRenderLangs() {
		return renderLangs == null ? null : renderLangs.getRenderLangs();
	}

	public int[] getActionLevelId() {
		return actionLevelIds == null ? null : actionLevelIds
				.getActionLevelIds();
	}

	public int[] getActionGroupIds() {
		return actionGroupIds == null ? null : actionGroupIds
				.getActionGroupIds();
	}

	public int[] getActionIds() {
		return actionIds == null ? null : actionIds.getActionIds();
	}

	public int getStarred() {
		return starred == null ? -1 : starred.getStarred();
	}

	public int getPage() {
		int result = 0;
		try {
			// Integer.valueOf throws NumberFormatException for null as well as for bad text, so
			// both cases land in the catch. For example, "3" gives 3, while null, "" or "2.5" give
			// 0.
			final Integer intValue = Integer.valueOf(page);
			result = intValue.intValue();
		} catch (NumberFormatException e) {
			// missing or malformed page keeps the default of 0
		}
		return result;
	}

}
