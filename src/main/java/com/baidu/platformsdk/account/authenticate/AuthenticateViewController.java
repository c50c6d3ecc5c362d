/*
 * Collects a real name and an ID card number for real-name verification. onCreateView binds the
 * views, and onInitView registers this object as click and text listener, renders the optional
 * HTML tips and sets the initial submit state. Each text change refreshes the clear buttons and
 * the submit button. A submit tap runs the format checks before handing both strings to
 * OnActionListener.onSubmit, while closing or pressing back calls onClose. The listener is used
 * without null checks, so the constructor needs a non-null one.
 */
package com.baidu.platformsdk.account.authenticate;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.platformsdk.WebActivity;
import com.baidu.platformsdk.analytics.TagRecorder;
import com.baidu.platformsdk.analytics.TagFactory;
import com.baidu.platformsdk.resource.ResourceHelper;
import com.baidu.platformsdk.controller.ViewController;
import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.platformsdk.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AuthenticateViewController extends ViewController implements
		TextWatcher, View.OnClickListener {
	private ImageView closeButton;
	private EditText realNameEdit;
	private ImageView nameClearButton;
	private EditText idCardEdit;
	private ImageView idCardClearButton;
	private Button submitButton;
	private TextView tipsText;

	private String tips;
	private OnActionListener listener;

	public AuthenticateViewController(ViewControllerManager manager,
			String tips, OnActionListener listener) {
		super(manager);

		this.tips = tips;
		this.listener = listener;
	}

	@Override
	protected View onCreateView(Activity activity) {
		View view = LayoutInflater.from(activity).inflate(
				ResourceHelper.getLayoutId(activity, "bdp_view_controller_account_authenticate"), null);

		closeButton = (ImageView) view.findViewById(ResourceHelper.getViewId(activity, "imgClose"));
		realNameEdit = (EditText) view.findViewById(ResourceHelper.getViewId(activity, "edtRealName"));
		nameClearButton = (ImageView) view.findViewById(ResourceHelper.getViewId(activity, "imgNameDel"));
		idCardEdit = (EditText) view.findViewById(ResourceHelper.getViewId(activity, "edtIdCard"));
		idCardClearButton = (ImageView) view.findViewById(ResourceHelper.getViewId(activity, "imgIdCardDel"));
		submitButton = (Button) view.findViewById(ResourceHelper.getViewId(activity, "btnSubmit"));
		tipsText = (TextView) view.findViewById(ResourceHelper.getViewId(activity, "txtTips"));

		return view;
	}

	@Override
	protected void onInitView(Activity activity, View v) {
		TagRecorder.onTag(activity, TagFactory.create(69));

		closeButton.setOnClickListener(this);
		realNameEdit.addTextChangedListener(this);
		nameClearButton.setOnClickListener(this);
		idCardEdit.addTextChangedListener(this);
		idCardClearButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		if (TextUtils.isEmpty(tips)) {
			tipsText.setVisibility(View.GONE);
		} else {
			tipsText.setVisibility(View.VISIBLE);
			// LinkMovementMethod lets the TextView deliver taps to the clickable spans set below.
			tipsText.setMovementMethod(LinkMovementMethod.getInstance());

			// The tips are parsed as HTML, then every span is cleared and each link is re-added as
			// a MyURLSpan over the same character range, so a tap goes through MyURLSpan.onClick.
			// Any other formatting produced by the HTML, such as bold, is dropped by clearSpans.
			Spannable s = Spannable.Factory.getInstance().newSpannable(
					Html.fromHtml(tips));
			URLSpan[] oldSpans = s.getSpans(0, s.length(), URLSpan.class);
			SpannableStringBuilder b = new SpannableStringBuilder(s);
			b.clearSpans();
			for (URLSpan span : oldSpans) {
				b.setSpan(new MyURLSpan(activity, span.getURL()),
						s.getSpanStart(span), s.getSpanEnd(span),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			tipsText.setText(b);
		}

		updateSubmitState();
	}

	/**
	 * Enables submit only when both fields hold at least one character; their format is checked
	 * later, in validateInputs.
	 */
	private void updateSubmitState() {
		String realName = realNameEdit.getEditableText().toString();
		String idCard = idCardEdit.getEditableText().toString();

		if (!TextUtils.isEmpty(realName) && !TextUtils.isEmpty(idCard)) {
			submitButton.setEnabled(true);
		} else {
			submitButton.setEnabled(false);
		}
	}

	private boolean validateInputs() {
		String realName = realNameEdit.getEditableText().toString();
		String idCard = idCardEdit.getEditableText().toString();

		// The name must be two or more characters, all from the range in the class. matches()
		// tests the whole string, so a trailing space fails.
		Pattern namePattern = Pattern.compile("[一-龥]{2,}");
		Matcher nameMatcher = namePattern.matcher(realName);
		if (!nameMatcher.matches()) {
			ToastUtils.show(getContext(), ResourceHelper.getString(getContext(),
					"bdp_account_authenticate_wrong_name"));
			return false;
		}

		// Accepts exactly 15 digits, exactly 18 digits, or 17 digits followed by X or x. For
		// example, a 17-digit string ending in "x" passes, while 16 digits fails. The first
		// failing check shows its toast and returns, so at most one message appears.
		Pattern idPattern = Pattern
				.compile("^(\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x))$");
		Matcher idMatcher = idPattern.matcher(idCard);
		if (!idMatcher.matches()) {
			ToastUtils.show(getContext(), ResourceHelper.getString(getContext(),
					"bdp_account_authenticate_wrong_id"));
			return false;
		}

		return true;
	}

	@Override
	public boolean onBackPressed() {
		// Back notifies onClose and returns false, unlike the close button, which also calls
		// showPrevious(null).
		listener.onClose();
		return false;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// s is the text that just changed. Each field's clear button is shown only while that
		// field has focus and s is non-empty, so the unfocused field's button is set invisible.
		if (realNameEdit.isFocused() && s.length() > 0) {
			nameClearButton.setVisibility(View.VISIBLE);
		} else {
			nameClearButton.setVisibility(View.INVISIBLE);
		}

		if (idCardEdit.isFocused() && s.length() > 0) {
			idCardClearButton.setVisibility(View.VISIBLE);
		} else {
			idCardClearButton.setVisibility(View.INVISIBLE);
		}

		updateSubmitState();
	}

	@Override
	public void onClick(View v) {
		if (v == closeButton) {
			listener.onClose();
			showPrevious(null);
		} else if (v == nameClearButton) {
			// Clearing triggers afterTextChanged, which hides this button and disables submit.
			realNameEdit.setText("");
		} else if (v == idCardClearButton) {
			idCardEdit.setText("");
		} else if (v == submitButton) {
			// A disabled button gets no clicks, so both fields are non-empty here; validateInputs
			// then checks their format.
			if (validateInputs()) {
				// 提交实名信息
				TagRecorder.onTag(getContext(), TagFactory.create(70));

				String realName = realNameEdit.getEditableText().toString();
				String idCard = idCardEdit.getEditableText().toString();

				listener.onSubmit(realName, idCard);
			}
		}
	}

	public interface OnActionListener {
		public void onClose();

		public void onSubmit(String realName, String idCard);
	}

	/**
	 * Opens its link in WebActivity instead of the default URL handling, recording a tag first. It
	 * keeps the activity passed from onInitView.
	 */
	private static class MyURLSpan extends ClickableSpan {
		private Context context;
		private String url;

		public MyURLSpan(Context context, String url) {
			this.context = context;
			this.url = url;
		}

		@Override
		public void onClick(View widget) {
			// 打开链接
			TagRecorder.onTag(context, TagFactory.create(71));
			WebActivity.show(context, null, url);
		}
	}
}
