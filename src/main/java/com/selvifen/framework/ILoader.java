package com.selvifen.framework;

import android.view.View;

/** A screen whose content is loaded: LoadingPage shows its loading, error, empty or loaded state. */
public interface ILoader {
	/** Runs before any view exists. */
	void initBefore();

	void initData();

	/** The view shown once loading succeeded. */
	View createLoadedView();

	/** Loads again (the error page's retry). */
	void reload();

	LoadingPage getContentView();
}
