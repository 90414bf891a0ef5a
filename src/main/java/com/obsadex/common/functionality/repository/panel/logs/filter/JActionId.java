/*
 * Turns the JSON object of action filters, keyed by the CActionId ids written as text, into an int
 * array of the ids whose keys are present. Only the presence of a key matters, never its string
 * value, and a key holding JSON null counts as absent because Gson leaves the field null. The
 * array is built on the first call that finds any key and is reused afterwards.
 */
package com.obsadex.common.functionality.repository.panel.logs.filter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class JActionId {

	/**
	 * Every field's key is its CActionId constant joined to an empty string, a compile-time
	 * constant expression, so this one reads key "1".
	 */
	@Expose
	@SerializedName(CActionId.LOG_TYPE_LOGIN + "")
	private String logTypeLogin;

	@Expose
	@SerializedName(CActionId.LOG_TYPE_OUT + "")
	private String logTypeOut;

	@Expose
	@SerializedName(CActionId.LOG_TYPE_LOGIN_INVALID + "")
	private String logTypeLoginInvalid;

	@Expose
	@SerializedName(CActionId.LOG_TYPE_QUOTA_TRESHOLD + "")
	private String logTypeQuotaThreshold;

	@Expose
	@SerializedName(CActionId.LOGS_APP_PROJECT_CREATED_NAME + "")
	private String logsAppProjectCreatedName;

	@Expose
	@SerializedName(CActionId.LOGS_APP_PROJECT_EDIT_NAME + "")
	private String logsAppProjectEditName;

	@Expose
	@SerializedName(CActionId.LOGS_APP_PROJECT_DELETE_NAME + "")
	private String logsAppProjectDeleteName;

	@Expose
	@SerializedName(CActionId.LOGS_APP_PROJECT_PAUSE_NAME + "")
	private String logsAppProjectPauseName;

	@Expose
	@SerializedName(CActionId.LOGS_APP_PROJECT_RESUME_NAME + "")
	private String logsAppProjectResumeName;

	@Expose
	@SerializedName(CActionId.LOGS_APP_PROJECT_START_NAME + "")
	private String logsAppProjectStartName;

	@Expose
	@SerializedName(CActionId.LOGS_APP_PROJECT_END_NAME + "")
	private String logsAppProjectEndName;

	@Expose
	@SerializedName(CActionId.LOGS_APP_LOGIN_NAME + "")
	private String logsAppLoginName;

	@Expose
	@SerializedName(CActionId.LOGS_APP_LOGIN_INVALID_NAME + "")
	private String logsAppLoginInvalidName;

	@Expose
	@SerializedName(CActionId.LOGS_RESET_NAME + "")
	private String logsResetName;

	@Expose
	@SerializedName(CActionId.LOGS_APP_CONFIG_EXPORT_NAME + "")
	private String logsAppConfigExportName;

	@Expose
	@SerializedName(CActionId.LOGS_APP_CONFIG_IMPORT_NAME + "")
	private String logsAppConfigImportName;

	/**
	 * Cache for getActionIds, null until a call finds at least one present key.
	 */
	private int[] actions;

	public int[] getActionIds() {
		if (actions == null) {
			// Checks run in ascending id order, so the array is sorted however the keys were
			// ordered in the JSON; for example, keys "109" and "1" give [1, 109].
			final ArrayList<Integer> actionIds = new ArrayList<Integer>();
			if (logTypeLogin != null) {
				final Integer i = Integer.valueOf(CActionId.LOG_TYPE_LOGIN);
				actionIds.add(i);
			}
			if (logTypeOut != null) {
				final Integer i = Integer.valueOf(CActionId.LOG_TYPE_OUT);
				actionIds.add(i);
			}
			if (logTypeLoginInvalid != null) {
				final Integer i = Integer
						.valueOf(CActionId.LOG_TYPE_LOGIN_INVALID);
				actionIds.add(i);
			}
			if (logTypeQuotaThreshold != null) {
				final Integer i = Integer
						.valueOf(CActionId.LOG_TYPE_QUOTA_TRESHOLD);
				actionIds.add(i);
			}
			if (logsAppProjectCreatedName != null) {
				final Integer i = Integer
						.valueOf(CActionId.LOGS_APP_PROJECT_CREATED_NAME);
				actionIds.add(i);
			}
			if (logsAppProjectEditName != null) {
				final Integer i = Integer
						.valueOf(CActionId.LOGS_APP_PROJECT_EDIT_NAME);
				actionIds.add(i);
			}
			if (logsAppProjectDeleteName != null) {
				final Integer i = Integer
						.valueOf(CActionId.LOGS_APP_PROJECT_DELETE_NAME);
				actionIds.add(i);
			}
			if (logsAppProjectPauseName != null) {
				final Integer i = Integer
						.valueOf(CActionId.LOGS_APP_PROJECT_PAUSE_NAME);
				actionIds.add(i);
			}
			if (logsAppProjectResumeName != null) {
				final Integer i = Integer
						.valueOf(CActionId.LOGS_APP_PROJECT_RESUME_NAME);
				actionIds.add(i);
			}
			if (logsAppProjectStartName != null) {
				final Integer i = Integer
						.valueOf(CActionId.LOGS_APP_PROJECT_START_NAME);
				actionIds.add(i);
			}
			if (logsAppProjectEndName != null) {
				final Integer i = Integer
						.valueOf(CActionId.LOGS_APP_PROJECT_END_NAME);
				actionIds.add(i);
			}
			if (logsAppLoginName != null) {
				final Integer i = Integer.valueOf(CActionId.LOGS_APP_LOGIN_NAME);
				actionIds.add(i);
			}
			if (logsAppLoginInvalidName != null) {
				final Integer i = Integer
						.valueOf(CActionId.LOGS_APP_LOGIN_INVALID_NAME);
				actionIds.add(i);
			}
			// The ids jump from 109 to 111, so a "110" key matches no field and never appears in
			// the result.
			if (logsResetName != null) {
				final Integer i = Integer.valueOf(CActionId.LOGS_RESET_NAME);
				actionIds.add(i);
			}
			if (logsAppConfigExportName != null) {
				final Integer i = Integer
						.valueOf(CActionId.LOGS_APP_CONFIG_EXPORT_NAME);
				actionIds.add(i);
			}
			if (logsAppConfigImportName != null) {
				final Integer i = Integer
						.valueOf(CActionId.LOGS_APP_CONFIG_IMPORT_NAME);
				actionIds.add(i);
			}

			// An empty list leaves actions null rather than a zero-length array, so callers must
			// handle null, and each later call repeats all sixteen checks.
			final int size = actionIds.size();
			switch (size) {
			case 0:
				actions = null;
				break;
			default: {
				actions = new int[size];
				// Copies each boxed Integer into the primitive array in list order.
				for (int i = 0; i < size; i++) {
					final Integer value = actionIds.get(i);
					actions[i] = value.intValue();
				}
			}
				break;
			}
		}
		// Returns the cached array itself, so a caller that writes to it changes what later calls
		// return.
		return actions;
	}

}
