/*
 * Collects the render language codes whose keys appear in the JSON object into a String array. The
 * list is converted through CollectionConverter, and the result is cached once it is non-null.
 */
package com.obsadex.common.functionality.repository.panel.logs.filter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.conversion.CollectionConverter;

import java.util.ArrayList;

public final class JRenderLang {

	@Expose
	@SerializedName(CRenderLang.ENGLISH)
	private String english;
	@Expose
	@SerializedName(CRenderLang.POLISH)
	private String polish;
	@Expose
	@SerializedName(CRenderLang.DEUTH)
	private String deuth;
	@Expose
	@SerializedName(CRenderLang.ITALIAN)
	private String italian;
	@Expose
	@SerializedName(CRenderLang.PORTUGUESE)
	private String portuguese;
	private String[] langs;

	public String[] getRenderLangs() {
		if (langs == null) {
			final ArrayList<String> results = new ArrayList<String>();
			// Codes are added in the alphabetical order de, en, it, pl, pt_BR, not in field order;
			// keys "pl" and "en" give ["en", "pl"].
			if (deuth != null) {
				results.add(CRenderLang.DEUTH);
			}
			if (english != null) {
				results.add(CRenderLang.ENGLISH);
			}
			if (italian != null) {
				results.add(CRenderLang.ITALIAN);
			}
			if (polish != null) {
				results.add(CRenderLang.POLISH);
			}
			if (portuguese != null) {
				results.add(CRenderLang.PORTUGUESE);
			}
			langs = CollectionConverter.toArray(results);
		}
		return langs;
	}
}
