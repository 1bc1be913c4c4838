/*
 * Activity base class that requests, through PermissionX, only the runtime permissions not yet
 * granted. The explanation dialog and the go-to-settings dialog use the same text, and the result
 * is shown through MUtil.show.
 */
package com.mibedor.uhfexample.base;

import androidx.appcompat.app.AppCompatActivity;

import com.permissionx.guolindev.PermissionX;
import com.mibedor.uhfexample.R;
import com.mibedor.uhfexample.util.MUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * description : Base Activity 权限申请功能
 */
public class BaseActivity extends AppCompatActivity {

    public void reqPermissions(String... permissions) {

        List<String> needRequestPermission = getNeedRequestPermission(permissions);

        // If every permission is already granted, nothing happens: there is no dialog and no
        // message.
        if (needRequestPermission.size() <= 0) {
            return;
        }

        String[] perms = needRequestPermission.toArray(new String[]{});
        String reqText = getString(R.string.the_pm_required_notice);
        String positiveText = getString(R.string.i_understand);

        PermissionX.init(this)
                .permissions(perms)

                // 解释申请原因
                .onExplainRequestReason((scope, deniedList) -> {
                    scope.showRequestReasonDialog(deniedList, reqText, positiveText);
                })

                // 前往设置
                .onForwardToSettings((scope, deniedList) -> {
                    scope.showForwardToSettingsDialog(deniedList, reqText, positiveText);
                })

                .request((allGranted, grantedList, deniedList) -> {
                    if (!allGranted) {
                        // The denied list is appended as the text of the List, for example "[a,
                        // b]".
                        MUtil.show(getString(R.string.deny_permission) + String.valueOf(deniedList));
                    } else {
                        MUtil.show(R.string.permission_consent);
                    }
                });

    }


    public List<String> getNeedRequestPermission(String... permissions) {
        List<String> needRequestPermission = new ArrayList<>();

        for (String permission : permissions) {
            // Keeps the order the permissions were passed in and keeps duplicates.
            if (!PermissionX.isGranted(this, permission)) {
                needRequestPermission.add(permission);
            }
        }

        return needRequestPermission;

    }

}
