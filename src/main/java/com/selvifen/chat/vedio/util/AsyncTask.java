package com.selvifen.chat.vedio.util;

/**
 * A background task: doInBackground runs on a worker thread, onPostExecute on the main thread.
 */
public abstract class AsyncTask<Params, Progress, Result> {
	private final android.os.AsyncTask<Params, Progress, Result> task = new android.os.AsyncTask<Params, Progress, Result>() {
		@Override
		protected Result doInBackground(Params... params) {
			return AsyncTask.this.doInBackground(params);
		}

		@Override
		protected void onPostExecute(Result result) {
			AsyncTask.this.onPostExecute(result);
		}
	};

	protected abstract Result doInBackground(Params... params);

	protected void onPostExecute(Result result) {
	}

	@SafeVarargs
	public final void execute(Params... params) {
		task.execute(params);
	}
}
