package com.nordetix.rcad.constants;

/**
 * Ad Type Enum
 */

public enum AdType {
	/** banner类型广告 */
	BANNER(1),
	/** pop-up 类型广告 */
	POPUP(2),
	/** icon 类型广告 */
	ICON(3), FULLSCREEN(4), VEDIO(5);

	/**
	 * Codes run 1 to 5 in declaration order; the ordinal is not the code.
	 */
	int code;

	private AdType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
