package com.obsadex.common.functionality.repository.panel.logs.filter;

/**
 * Class containing all renderLangs available in panel.
 * 
 */
public final class CRenderLang {

	/**
	 * English render.
	 */
	public static final String ENGLISH = "en";

	/**
	 * Polish render.
	 */
	public static final String POLISH = "pl";

	/**
	 * Deuth render.
	 */
	public static final String DEUTH = "de";

	/**
	 * Italian render.
	 */
	public static final String ITALIAN = "it";

	/**
	 * Portuguese render.
	 */
	public static final String PORTUGUESE = "pt_BR";

}
