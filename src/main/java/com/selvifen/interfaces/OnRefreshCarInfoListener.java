/*
 * Callback interface with one method that takes no arguments and returns nothing.
 */
package com.selvifen.interfaces;

public interface OnRefreshCarInfoListener {
	void onRefreshCarInfo();
}
