package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;

import rx.Observable;
import rx.subjects.AsyncSubject;

/**
 * Stand-in for RxPermissions (the line that takes an Activity and works on RxJava 1): asks for
 * runtime permissions and answers through an Observable whether every one of them is granted.
 * Permissions already granted (under Robolectric: those given by ShadowApplication.grantPermissions)
 * answer at once; otherwise the system dialog is asked for through a headless fragment, and the
 * answer comes when its result arrives.
 */
public class RxPermissions {

	private static final String TAG = "RxPermissions";

	private static final int REQUEST_CODE = 42;

	private final Activity activity;

	public RxPermissions(Activity activity) {
		this.activity = activity;
	}

	/**
	 * @return 一个只发出一次的Observable：全部权限都已授予时为true
	 */
	public Observable<Boolean> request(String... permissions) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || isGranted(activity, permissions)) {
			return Observable.just(true);
		}
		PermissionsFragment fragment = new PermissionsFragment();
		fragment.subject = AsyncSubject.create();
		activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
		fragment.requestPermissions(permissions, REQUEST_CODE);
		return fragment.subject;
	}

	private static boolean isGranted(Activity activity, String... permissions) {
		for (String permission : permissions) {
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Receives the answer of the permission dialog, hands it on and removes itself.
	 */
	public static class PermissionsFragment extends Fragment {

		AsyncSubject<Boolean> subject;

		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			if (requestCode != REQUEST_CODE) {
				return;
			}
			boolean granted = grantResults.length == permissions.length;
			for (int result : grantResults) {
				if (result != PackageManager.PERMISSION_GRANTED) {
					granted = false;
				}
			}
			getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
			// After the activity was recreated the caller who waited is gone.
			if (subject != null) {
				subject.onNext(granted);
				subject.onCompleted();
			}
		}
	}
}
