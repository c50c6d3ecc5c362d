package com.baidu.platformsdk.controller;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * One screen shown by a {@link ViewControllerManager}: the manager builds its view with
 * onCreateView, then calls onInitView and puts the view on the screen.
 */
public abstract class ViewController {
	private final ViewControllerManager manager;
	/**
	 * Set by the manager in show and shown again on going back, so it is built once per show.
	 */
	View view;

	public ViewController(ViewControllerManager manager) {
		this.manager = manager;
	}

	protected abstract View onCreateView(Activity activity);

	protected abstract void onInitView(Activity activity, View v);

	/**
	 * Returns true when this controller consumed the back press; by default it does not.
	 */
	public boolean onBackPressed() {
		return false;
	}

	/**
	 * Pops the top screen; with none left below, the activity finishes.
	 */
	protected void showPrevious(Object data) {
		manager.showPrevious(data);
	}

	public Context getContext() {
		return manager.getActivity();
	}
}
