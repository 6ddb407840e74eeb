/*
 * Fragment base that routes runtime-permission results by request code to overridable hook
 * methods, which do nothing unless a subclass overrides them. A grant calls the matching hook, and
 * a denial shows a permission-denied message. Only the first entry of grantResults decides, and a
 * granted phone-state permission saves the device id instead of calling a hook.
 */
package com.cn.galsafen.acitvity;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;

import com.cn.jalnenex.NewContants;
import com.cn.beldelix.CommonUtils;

public class BaseFragment extends Fragment {

     @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each request code is tested on its own. An empty grantResults array, as after a
        // cancelled dialog, counts as denial and shows the message.
        if (requestCode == NewContants.REQUEST_CODE_CALL_PHONE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onCallPhonePermitted();
            } else {
                CommonUtils.showMessage(getActivity(), "拨打电话权限被拒绝");
            }
        }
        if (requestCode == NewContants.REQUEST_CODE_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onCameraPermitted();
            } else {
                CommonUtils.showMessage(getActivity(), "摄像头权限被拒绝");
            }
        }
        if (requestCode == NewContants.REQUEST_CODE_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onStoragePermitted();
            } else {
                CommonUtils.showMessage(getActivity(), "读取SD卡权限被拒绝");
            }
        }
        if (requestCode == NewContants.REQUEST_CODE_SMS) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onSmsPermitted();
            } else {
                CommonUtils.showMessage(getActivity(), "读取短信权限被拒绝");
            }
        }
        if (requestCode == NewContants.REQUEST_CODE_LOCATION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onLocationPermitted();
            } else {
                CommonUtils.showMessage(getActivity(), "读取位置信息权限被拒绝");
            }
        }
        // Phone-state results have no hook and no denial message; only a grant acts, by saving the
        // device id.
        if (requestCode == NewContants.REQUEST_CODE_READ_PHONE_STATE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CommonUtils.saveDeviceId(getActivity());
            }
        }
        // The superclass runs after the hooks, so a subclass hook sees the result first.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Default hooks are empty; subclasses override the ones matching the permissions they request.
     */
    public void onLocationPermitted() {
    }

    public void onSmsPermitted() {

    }

    public void onStoragePermitted() {

    }

    public void onCameraPermitted() {

    }

    public void onCallPhonePermitted() {

    }
}
