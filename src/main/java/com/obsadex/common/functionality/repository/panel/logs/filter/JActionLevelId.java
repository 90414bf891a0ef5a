/*
 * Turns the JSON object keyed "10", "20" and "30" into the action level ids whose keys are
 * present, in that order, caching the array once it is non-empty.
 */
package com.obsadex.common.functionality.repository.panel.logs.filter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class JActionLevelId {

	@Expose
	@SerializedName(CActionLevelId.LOGS_POSITIVE + "")
	private String logsPositive;

	@Expose
	@SerializedName(CActionLevelId.LOGS_INFO + "")
	private String logsInfo;

	@Expose
	@SerializedName(CActionLevelId.LOGS_ERRORS + "")
	private String logsError;

	private int[] actions;

	public int[] getActionLevelIds() {
		if (actions == null) {
			final ArrayList<Integer> actionLevelIds = new ArrayList<Integer>();
			if (logsPositive != null) {
				final Integer i = Integer.valueOf(CActionLevelId.LOGS_POSITIVE);
				actionLevelIds.add(i);
			}

			if (logsInfo != null) {
				final Integer i = Integer.valueOf(CActionLevelId.LOGS_INFO);
				actionLevelIds.add(i);
			}
			// The field logsError maps to CActionLevelId.LOGS_ERRORS, key "30";
			// {"30":"x","10":"y"} gives [10, 30].
			if (logsError != null) {
				final Integer i = Integer.valueOf(CActionLevelId.LOGS_ERRORS);
				actionLevelIds.add(i);
			}
			final int size = actionLevelIds.size();
			// With no key present the result is null, not an empty array, and it is rebuilt on
			// every call.
			switch (size) {
			case 0:
				actions = null;
				break;
			default: {
				actions = new int[actionLevelIds.size()];
				for (int i = 0; i < size; i++) {
					final Integer value = actionLevelIds.get(i);
					actions[i] = value.intValue();
				}
			}
				break;
			}
		}
		return actions;
	}
}
