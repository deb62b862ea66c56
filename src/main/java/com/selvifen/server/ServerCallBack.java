package com.selvifen.server;

/**
 * Answer of one ServerDataAccessUtil request, delivered on the main thread. onSuccess gets the raw
 * reply body; onFailure gets the body too when the server sent one (else null).
 */
public interface ServerCallBack {
	void onStart();

	void onSuccess(String content);

	void onFailure(Throwable error, String content);
}
