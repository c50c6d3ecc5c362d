/*
 * Checks and requests the app's runtime permissions: phone state, coarse location, and external
 * storage read and write. It explains each denial in a dialog and sends the user to the app's
 * settings page when the system will no longer prompt. applyPermission is the entry point: on API
 * 23 and up, if any permission is missing, it stores the listener in GamePermissionActivity and
 * launches that activity. The activity builds an instance, calls requestPermissionsSimple and
 * forwards its result callbacks here. mPermissionBeans drives requesting, checking and dialog
 * text, and the listener fires once every entry in it is granted.
 */
package com.bridetra.platform.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.bridetra.platform.permission.GamePermissionActivity;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

	public static interface OnApplyPermissionListener {
		public void onAfterApplyAllPermission();
	}

	public static class PermissionBean {
		public String name; // 权限中文名
		public String permission; // 权限英文名
		public String explain; // 权限用途描述
		public int requestCode; // 权限申请时的requestCode

		public PermissionBean(String name, String permission, String explain, int requestCode) {
			this.name = name;
			this.permission = permission;
			this.explain = explain;
			this.requestCode = requestCode;
		}
	}

	/**
	 * Both sides of the "doPermission" handshake: the script side has reported it, and the
	 * permission side is done. Whichever is set last sends the native callback.
	 */
	public static boolean jsInitDone = false;
	public static boolean permissionInitDone = false;

	private MyLogger mLog = MyLogger.getLogger("PermissionUtil");

	public static final String EXPLAIN_PHONE = "需要读取手机信息的权限来标识您的身份";
	public static final String EXPLAIN_LOCATION = "需要读取地理位置信息来定位应用使用情况";
	public static final String EXPLAIN_STORAGE = "需要您允许我们读写你的存储卡，以方便我们临时保存一些数据";

	// Android 6.0+需要的权限请使用此code区分，如果只是普通权限不需要申请的可以不使用此code
	public static final int PERMISSION_PHONE_GROUP_TAG = 10001; // 手机相关
	public static final int PERMISSION_LOCATION_GROUP_TAG = 20001; // 定位
	public static final int PERMISSION_STORAGE_GROUP_TAG = 30001; // 存储

	private static final String TAG = "PermissionUtil";

	/**
	 * Request code for launching the settings page; onActivityResult rechecks permissions only
	 * when this code comes back.
	 */
	private static final int REQUEST_OPEN_APPLICATION_SETTINGS_CODE = 99;

	private Activity mActivity;
	/**
	 * Each fill method appends to this list and never replaces it; it is also the lookup table for
	 * dialog names and explanations.
	 */
	private List<PermissionBean> mPermissionBeans = new ArrayList<PermissionUtil.PermissionBean>();
	private OnApplyPermissionListener mOnApplyPermissionListener;

	/**
	 * Returns true only when it has launched the permission screen, after which the caller waits
	 * for the listener. False means below API 23, a null activity, or all four permissions already
	 * granted, and in those cases the listener is never called.
	 */
	public static boolean applyPermission(Activity activity, OnApplyPermissionListener listener) {
		if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			PermissionUtil util = new PermissionUtil(activity);
			boolean bHasPermission = true;
			boolean[] check = util.check();
			// Stops at the first missing permission; for example, results {true, false, true,
			// true} leave bHasPermission false after the second slot.
			for (int i = 0; i < check.length && bHasPermission; ++i) {
				if(!check[i]) {
					bHasPermission = false;
				}
			}
			if (!bHasPermission) {
				Intent intent = new Intent(activity, GamePermissionActivity.class);
				// The listener must be stored before the activity starts, because the activity
				// reads it from a static field when granting completes.
				GamePermissionActivity.setCallBack(listener);
				activity.startActivity(intent);
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public PermissionUtil(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Any permission not matched by the phone or location checks falls through to the storage
	 * name, explanation and group code.
	 */
	private PermissionBean createBean(String permission) {
		PermissionBean bean;
		if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
			bean = new PermissionBean("电话", permission, EXPLAIN_PHONE, PERMISSION_PHONE_GROUP_TAG);
		} else if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION) || permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
			bean = new PermissionBean("地理位置", permission, EXPLAIN_LOCATION, PERMISSION_LOCATION_GROUP_TAG);
		} else if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) || permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
			bean = new PermissionBean("存储空间", permission, EXPLAIN_STORAGE, PERMISSION_STORAGE_GROUP_TAG);
		} else {
			bean = new PermissionBean("存储空间", permission, EXPLAIN_STORAGE, PERMISSION_STORAGE_GROUP_TAG);
		}
		return bean;
	}

	public void setOnApplyPermissionListener(OnApplyPermissionListener listener) {
		mOnApplyPermissionListener = listener;
	}

	/**
	 * 设置所需权限
	 */
	private void setRequestPermissions(String[] permissions) {
		if (permissions == null || permissions.length == 0)
			return;
		for (String p : permissions) {
			mPermissionBeans.add(createBean(p));
		}
	}

	/**
	 * Location uses only the coarse permission, and both storage permissions share the storage
	 * group code.
	 */
	private void setRequestPermissionsSimple() {
		mPermissionBeans.add(new PermissionBean("电话", Manifest.permission.READ_PHONE_STATE, EXPLAIN_PHONE, PERMISSION_PHONE_GROUP_TAG));
		mPermissionBeans.add(new PermissionBean("地理位置", Manifest.permission.ACCESS_COARSE_LOCATION, EXPLAIN_LOCATION, PERMISSION_LOCATION_GROUP_TAG));
		mPermissionBeans.add(new PermissionBean("存储空间", Manifest.permission.WRITE_EXTERNAL_STORAGE, EXPLAIN_STORAGE, PERMISSION_STORAGE_GROUP_TAG));
		mPermissionBeans.add(new PermissionBean("存储空间", Manifest.permission.READ_EXTERNAL_STORAGE, EXPLAIN_STORAGE, PERMISSION_STORAGE_GROUP_TAG));
	}

	/**
	 * 检查各权限是否已被获取
	 * 
	 * @return 每项 true获取, false 未获取
	 */
	private boolean[] check() {
		// Fills the list first, so the array has one slot per fixed permission in insertion order.
		// With a null activity every slot stays false.
		setRequestPermissionsSimple();
		boolean[] ret = new boolean[mPermissionBeans.size()];
		for (int i = 0; i < mPermissionBeans.size(); ++i) {
			if (mActivity != null)
				ret[i] = (ContextCompat.checkSelfPermission(mActivity, mPermissionBeans.get(i).permission) == PackageManager.PERMISSION_GRANTED);
		}
		return ret;
	}

	/**
	 * 请求权限，自己在对应回调中处理权限相关逻辑
	 */
	private void requestPermissions() {
		try {
			int num = mPermissionBeans.size();
			String[] permissions = new String[num];
			String[] explains = new String[num];
			int[] codes = new int[num];
			for (int i = 0; i < num; ++i) {
				PermissionBean bean = mPermissionBeans.get(i);
				permissions[i] = bean.permission;
				explains[i] = bean.explain;
				codes[i] = bean.requestCode;
			}
			// If any single entry is missing, the whole list is requested in one call, already
			// granted entries included, under PERMISSION_PHONE_GROUP_TAG, a code
			// onRequestPermissionsResult handles. The listener is called directly only when
			// nothing is missing.
			for (PermissionBean bean : mPermissionBeans) {
				if (ContextCompat.checkSelfPermission(mActivity, bean.permission) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(mActivity, permissions, PERMISSION_PHONE_GROUP_TAG);
					return;
				}
			}
			if (null != mOnApplyPermissionListener) {
				mOnApplyPermissionListener.onAfterApplyAllPermission();
			}
		} catch (Throwable e) {
			// Any failure is only logged, and then no request is made and the listener is not
			// called.
			mLog.e(e.getMessage());
		}
	}

	/**
	 * Fills the fixed list, then either requests what is missing or reports success at once.
	 */
	public void requestPermissionsSimple() {
		setRequestPermissionsSimple();
		requestPermissions();
	}

	/**
	 * 调用target为activity的请求权限回传方法
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// 用于区分权限组申请情况
		switch (requestCode) {
		case PERMISSION_PHONE_GROUP_TAG:
		case PERMISSION_STORAGE_GROUP_TAG:
			// Only the first denied entry is handled. If a rationale may be shown, a dialog
			// re-requests on confirm; otherwise the user is sent to settings. Neither dialog can
			// be cancelled, so the flow continues only through its button.
			for (int i = 0; i < grantResults.length; ++i) {
				if (PackageManager.PERMISSION_DENIED == grantResults[i]) {
					if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permissions[i])) {
						AlertDialog.Builder builder = new AlertDialog.Builder(mActivity).setTitle("权限申请").setMessage(findPermissionExplain(permissions[i])).setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								requestPermissions();
							}
						});
						builder.setCancelable(false);
						builder.show();
						return;
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(mActivity).setTitle("权限申请").setMessage("请在打开的窗口的权限中开启" + findPermissionName(permissions[i]) + "权限，以正常使用本应用").setPositiveButton("去设置", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								// The result returns through the activity's onActivityResult with
								// this code.
								openApplicationSettings(REQUEST_OPEN_APPLICATION_SETTINGS_CODE);
							}
						});
						builder.setCancelable(false);
						builder.show();
						return;
					}
				}
			}
			// Reached when nothing in grantResults was denied. The whole list is still rechecked
			// before success is reported, and otherwise the request is made again.
			if (isAllRequestedPermissionGranted()) {
				if (null != mOnApplyPermissionListener) {
					mOnApplyPermissionListener.onAfterApplyAllPermission();
				}
			} else {
				requestPermissions();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 调用target为activity的活动回传方法
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Whatever the user changed in settings, the list is rechecked, and either success is
		// reported or the request cycle restarts.
		switch (requestCode) {
		case REQUEST_OPEN_APPLICATION_SETTINGS_CODE:
			if (isAllRequestedPermissionGranted()) {
				if (null != mOnApplyPermissionListener) {
					mOnApplyPermissionListener.onAfterApplyAllPermission();
				}
			} else {
				requestPermissions();
			}
			break;
		}
	}

	/**
	 * 判断所有申请的权限是否都已允许
	 */
	public boolean isAllRequestedPermissionGranted() {
		// Below API 23 permissions are granted at install time, so this returns true without
		// checking.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			for (PermissionBean bean : mPermissionBeans) {
				if (ContextCompat.checkSelfPermission(mActivity, bean.permission) != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
		} else {
			mLog.d("The api level of system is lower than 23, so run app logic directly.");
			return true;
		}
		return true;
	}

	/**
	 * 打开应用程序设置页面
	 */
	private boolean openApplicationSettings(int requestCode) {
		try {
			// Opens this app's details page in system settings through a package: URI; if the
			// launch throws, the error is logged and false is returned.
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + mActivity.getPackageName()));
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			mActivity.startActivityForResult(intent, requestCode);
			return true;
		} catch (Throwable e) {
			Log.e(TAG, "", e);
		}
		return false;
	}

	/**
	 * Returns the explanation of the first matching entry, or null when the permission is not in
	 * the list.
	 */
	private String findPermissionExplain(String permission) {
		if (mPermissionBeans != null) {
			for (PermissionBean pb : mPermissionBeans) {
				if (pb != null && pb.permission != null && pb.permission.equals(permission)) {
					return pb.explain;
				}
			}
		}
		return null;
	}

	/**
	 * Same lookup, but returns the display name used in the settings prompt, or null when the
	 * permission is not in the list.
	 */
	private String findPermissionName(String permission) {
		if (mPermissionBeans != null) {
			for (PermissionBean pb : mPermissionBeans) {
				if (pb != null && pb.permission != null && pb.permission.equals(permission)) {
					return pb.name;
				}
			}
		}
		return null;
	}
}
