/*
 * Runs a runtime permission request on its own screen. On create it sets the orientation from the
 * platform's screen setting, then has a PermissionUtil request its fixed permission list. The
 * activity forwards the permission and settings results to that helper. When the helper reports
 * that everything is granted, the listener set earlier through setCallBack is taken, cleared and
 * invoked, and then the activity finishes.
 */
package com.bridetra.platform.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.bridetra.platform.DKPlatformInternal;
import com.bridetra.platform.util.PermissionUtil;
import com.bridetra.platform.util.PermissionUtil.OnApplyPermissionListener;

public class GamePermissionActivity extends Activity {

	private final int REQUEST_PERMISSION_CODE = 10002;
	private PermissionUtil mPermissionUtil;

	/**
	 * 权限申请后的回调
	 */
	private static OnApplyPermissionListener callBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(DKPlatformInternal.getInstance().isHorizontalScreen() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestPermission(); // 申请需要的权限
	}

	/**
	 * 申请权限，默认全部申请
	 */
	private void requestPermission() {
		mPermissionUtil = new PermissionUtil(GamePermissionActivity.this);
		mPermissionUtil.setOnApplyPermissionListener(new OnApplyPermissionListener() {
			@Override
			public void onAfterApplyAllPermission() {
				// The static field is read and cleared before the call, so the listener runs at
				// most once for each setCallBack and is not kept after this activity ends.
				OnApplyPermissionListener cb = callBack;
				callBack = null;
				if(cb != null) {
					cb.onAfterApplyAllPermission();
				}
				finish();
			}
		});
		mPermissionUtil.requestPermissionsSimple();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		mPermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mPermissionUtil.onActivityResult(requestCode, resultCode, data);
	}

	public static void setCallBack(OnApplyPermissionListener cb) {
		callBack = cb;
	}
}
