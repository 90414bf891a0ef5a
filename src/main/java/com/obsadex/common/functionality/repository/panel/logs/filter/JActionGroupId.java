/*
 * Turns the JSON object keyed "10" and "20" into the action group ids whose keys are present,
 * caching the array after the first non-empty result.
 */
package com.obsadex.common.functionality.repository.panel.logs.filter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class JActionGroupId {

	/**
	 * The key is the constant joined to an empty string, which is a compile-time constant, so the
	 * annotation reads "10".
	 */
	@Expose
	@SerializedName(CActionGroupId.LOGS_PANEL + "")
	private String logsPanel;

	@Expose
	@SerializedName(CActionGroupId.LOGS_APP + "")
	private String logsApp;

	private int[] actions;

	public int[] getActionGroupIds() {
		if (actions == null) {
			final ArrayList<Integer> actionGroupIds = new ArrayList<Integer>();
			if (logsPanel != null) {
				final Integer i = Integer.valueOf(CActionGroupId.LOGS_PANEL);
				actionGroupIds.add(i);
			}

			if (logsApp != null) {
				final Integer i = Integer.valueOf(CActionGroupId.LOGS_APP);
				actionGroupIds.add(i);
			}
			final int size = actionGroupIds.size();
			// With no key present the result stays null, so each later call rebuilds and returns
			// null again; {"20":"x"} gives [20].
			switch (size) {
			case 0:
				actions = null;
				break;
			default: {
				actions = new int[size];
				for (int i = 0; i < size; i++) {
					final Integer value = actionGroupIds.get(i);
					actions[i] = value.intValue();
				}
			}
				break;
			}
		}
		return actions;
	}
}
