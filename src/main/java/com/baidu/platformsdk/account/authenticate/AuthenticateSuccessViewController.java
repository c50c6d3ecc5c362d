/*
 * Displays the outcome of a successful real-name check. The constructor stores the result and the
 * listener. onCreateView inflates the layout and binds the views by resource name, and onInitView
 * then uses those bindings to fill in the name, ID and age lines, or to hide them when no result
 * was given. Pressing the complete button is the only way this screen reports back, through
 * OnActionListener.onComplete.
 */
package com.baidu.platformsdk.account.authenticate;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.platformsdk.account.authenticate.protocol.RealNameAuthResult;
import com.baidu.platformsdk.resource.ResourceHelper;
import com.baidu.platformsdk.controller.ViewController;
import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.platformsdk.utils.ResStringUtils;

public class AuthenticateSuccessViewController extends ViewController implements
		View.OnClickListener {
	private RealNameAuthResult authResult;

	private ScrollView scrollView;
	private TextView nameText;
	private TextView idText;
	private TextView ageText;
	private Button completeButton;

	private OnActionListener listener;

	public AuthenticateSuccessViewController(ViewControllerManager manager,
			RealNameAuthResult authResult, OnActionListener listener) {
		super(manager);

		this.authResult = authResult;
		this.listener = listener;
	}

	@Override
	protected View onCreateView(Activity activity) {
		View view = LayoutInflater.from(activity).inflate(
				ResourceHelper.getLayoutId(activity, "bdp_view_controller_account_authenticate_success"), null);

		scrollView = (ScrollView) view.findViewById(ResourceHelper.getViewId(activity, "svView"));
		nameText = (TextView) view.findViewById(ResourceHelper.getViewId(activity, "txtName"));
		idText = (TextView) view.findViewById(ResourceHelper.getViewId(activity, "txtId"));
		ageText = (TextView) view.findViewById(ResourceHelper.getViewId(activity, "txtAge"));
		completeButton = (Button) view.findViewById(ResourceHelper.getViewId(activity, "btnComplete"));

		return view;
	}

	@Override
	protected void onInitView(Activity activity, View v) {
		// A null result still shows the screen and the complete button. Only the scroll area with
		// the details is made invisible, and it keeps its space in the layout.
		if (authResult != null) {
			scrollView.setVisibility(View.VISIBLE);

			nameText.setText(ResStringUtils.getString(activity, "bdp_account_authenticate_success_name",
					authResult.getRealName()));
			idText.setText(ResStringUtils.getString(activity, "bdp_account_authenticate_success_id",
					authResult.getIdCard()));
			// The age line takes the bdp_no string when the minor flag is exactly "1", and bdp_yes
			// for any other value, null included.
			ageText.setText(ResStringUtils.getString(
					activity,
					"bdp_account_authenticate_success_age",
					"1".equals(authResult.getMinorFlag()) ? ResStringUtils.getString(activity, "bdp_no") : ResStringUtils.getString(activity, "bdp_yes")));
		} else {
			scrollView.setVisibility(View.INVISIBLE);
		}

		completeButton.setOnClickListener(this);
	}

	/**
	 * Back presses return true without calling the listener, so the complete button is the only
	 * path here to onComplete.
	 */
	@Override
	public boolean onBackPressed() {
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v == completeButton) {
			// The listener may be null, in which case a tap does nothing.
			if (listener != null) {
				listener.onComplete();
			}
		}
	}

	public interface OnActionListener {
		public void onComplete();
	}
}
