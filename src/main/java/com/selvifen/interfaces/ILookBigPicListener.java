/*
 * Callback interface whose one method receives a URL string to act on.
 */
package com.selvifen.interfaces;

public interface ILookBigPicListener {
	void onLookBigPic(String url);
}
