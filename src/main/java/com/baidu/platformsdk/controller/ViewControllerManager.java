package com.baidu.platformsdk.controller;

import android.app.Activity;

import java.util.ArrayDeque;

/**
 * Keeps a stack of {@link ViewController}s on an Activity; the top one is on the screen.
 */
public class ViewControllerManager {
	private final Activity activity;
	private final ArrayDeque<ViewController> stack = new ArrayDeque<ViewController>();

	public ViewControllerManager(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}

	public void show(ViewController controller) {
		// onInitView runs before the push, so during it this controller is not on the stack yet.
		controller.view = controller.onCreateView(activity);
		controller.onInitView(activity, controller.view);
		stack.push(controller);
		activity.setContentView(controller.view);
	}

	/**
	 * Goes back to the controller below the top one; the activity finishes when none is left.
	 * The data is what the leaving screen hands back; the screens here send none.
	 */
	public void showPrevious(Object data) {
		// On an empty stack poll and peek give null, so going back with nothing shown just
		// finishes.
		stack.poll();
		ViewController previous = stack.peek();
		if (previous == null) {
			activity.finish();
		} else {
			// The earlier view comes back as it was left, not rebuilt.
			activity.setContentView(previous.view);
		}
	}

	/**
	 * Asks the top controller first and goes back only when it did not consume the press.
	 */
	public void onBackPressed() {
		ViewController top = stack.peek();
		if (top != null && !top.onBackPressed()) {
			showPrevious(null);
		}
	}
}
