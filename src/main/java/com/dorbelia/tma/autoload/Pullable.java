package com.dorbelia.tma.autoload;

/**
 * Both may be true at once, when the content fits the view.
 */
public interface Pullable {
	/**
	 * True when the view may be pulled down (it is at its top).
	 */
	boolean canPullDown();

	/**
	 * True when the view may be pulled up (it is at its bottom).
	 */
	boolean canPullUp();
}
