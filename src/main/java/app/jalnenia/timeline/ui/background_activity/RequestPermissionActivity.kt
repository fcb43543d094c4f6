/*
 * Runs a one-shot runtime permission request for a list passed in the launching intent and returns
 * the outcome as activity result extras. onCreate injects the extras, then requestPermissions
 * either asks the system or, when everything is already held, finishes at once.
 * onRequestPermissionsResult sorts the answer into a storage, location or generic branch, each
 * with its own category number, and may show a guidance dialog before finishing. finishWithResult
 * is the single exit: it writes the extras onto the activity's own intent and returns that intent
 * as the result.
 */
package app.jalnenia.timeline.ui.background_activity

import android.app.Activity
import android.os.Bundle
import androidx.core.app.ActivityCompat
import app.jalnenia.timeline.util2.AutoStartManager
import app.jalnenia.timeline.util2.PermissionUtil
import app.jalnenia.timeline.ui.dialog.CommonDialogs
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import permissions.dispatcher.PermissionUtils

/**
 *  用于申请权限的 EmptyActivity
 */
@Route(path = "/settings/request_permission", extras = 1)
class RequestPermissionActivity : Activity() {



    /**
     * Set by the router injection in onCreate; a null list is handled there the same as an empty
     * one.
     */
    @Autowired
    @JvmField
    var permissionList: List<String>? = emptyList()

    /**
     *  权限被拒绝时是否弹出引导对话框
     */
    @Autowired(name = "need_show_never_ask_again_dialog")
    @JvmField
    var needShowNeverAskAgainDialog = true

    private fun requestPermissions(permissions: Array<out String>?) {
        // With nothing to ask for, the activity closes without setting any result.
        if (permissions.isNullOrEmpty()) {
            finish()
            return
        }

        // Only a missing permission brings up the system prompt, which answers in
        // onRequestPermissionsResult with request code 0.
        if (!PermissionUtils.hasSelfPermissions(this, *permissions)) {
            ActivityCompat.requestPermissions(this, permissions,
                    0)
        } else {
            // A new IntArray is all zeros, which equals PERMISSION_GRANTED. Two permissions
            // already held therefore report [0, 0] with category 643 and result true.
            val grantResult = IntArray(permissions.size)
            finishWithResult(643, true, permissions, grantResult)
        }
    }

    /**
     * Writes category, overall result, permission names and grant codes under four fixed keys,
     * then returns the intent with result code 459. A caller that started this activity for a
     * result reads those keys.
     */
    fun finishWithResult(category: Int, result: Boolean, permissions: Array<out String>, grantResults: IntArray) {
        intent.putExtra("REQUEST_PERMISSION_CATEGORY", category)
        intent.putExtra("REQUEST_PERMISSION_RESULT", result)
        intent.putExtra("REQUEST_PERMISSION_RESULT_PERMISSIONS", permissions)
        intent.putExtra("REQUEST_PERMISSION_RESULT_GRANT", grantResults)
        setResult(459, intent)
        finish()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before the request so that permissionList and needShowNeverAskAgainDialog hold
        // the intent values rather than their defaults.
        ARouter.getInstance().inject(this)
        requestPermissions(permissionList?.toTypedArray() ?: arrayOf())

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // The branch is chosen from the names the system returns: exactly two storage permissions
        // first, then two or three location permissions, otherwise the generic path.
        val isStoragePermissions = PermissionUtil.hasAllStoragePermissions(permissions)
        if (isStoragePermissions && permissions.size == 2) {
            if (PermissionUtil.shouldShowPermissionRationale(this, permissions.toList())) {
                // Grant codes are 0 for granted and -1 for denied, so a nonzero sum means at least
                // one denial. For [0, -1] the sum is -1, the dialog appears if enabled, and the
                // reported result is false. Both callbacks finish with category 745; cancel also
                // calls AutoStartManager.requestPermission first.
                if (grantResults.sum() != 0 && needShowNeverAskAgainDialog) {
                    CommonDialogs
                            .showCancelConfirm(this, false,
                                    confirmCallback = {
                                        finishWithResult(745,
                                                grantResults.sum() == 0,
                                                permissions,
                                                grantResults)
                                    },
                                    cancelCallback = {
                                        AutoStartManager.requestPermission(this, 745)
                                        finishWithResult(745,
                                                grantResults.sum() == 0,
                                                permissions,
                                                grantResults)
                                    })
                } else {
                    finishWithResult(745,
                            grantResults.sum() == 0, permissions, grantResults)
                }
            } else {
                finishWithResult(745,
                        grantResults.sum() == 0, permissions, grantResults)

            }
        } else if (PermissionUtil.hasAllLocationPermissions(permissions)
                && (permissions.size == 2 || permissions.size == 3)) {
            // Same pattern as the storage branch with category 656. Here the reset callback is the
            // one that also calls AutoStartManager.requestPermission.
            if (PermissionUtil.shouldShowPermissionRationale(this,
                            permissions.toList())) {
                if (grantResults.sum() != 0 && needShowNeverAskAgainDialog) {
                    CommonDialogs
                            .showConfirmDialogWithCheck(this, false,
                                    confirmCallback = {
                                        finishWithResult(656,
                                                grantResults.sum() == 0,
                                                permissions,
                                                grantResults)
                                    },
                                    resetCallback = {
                                        AutoStartManager.requestPermission(this, 656)
                                        finishWithResult(656,
                                                grantResults.sum() == 0,
                                                permissions,
                                                grantResults)
                                    })
                } else {
                    finishWithResult(656,
                            grantResults.sum() == 0, permissions, grantResults)
                }
            } else {
                finishWithResult(656, grantResults.sum() == 0,
                        permissions, grantResults)

            }
        } else {
            if (PermissionUtil.shouldShowPermissionRationale(this,
                            permissions.toList())) {

                if (grantResults.sum() != 0 && needShowNeverAskAgainDialog) {
                    // The generic path offers a single confirm action, which calls
                    // AutoStartManager.requestPermission with 643 before finishing.
                    CommonDialogs
                            .run {
                                showSimpleConfirm(this@RequestPermissionActivity, {
                                    AutoStartManager.requestPermission(this@RequestPermissionActivity, 643)
                                    finishWithResult(643,
                                            grantResults.sum() == 0,
                                            permissions,
                                            grantResults)
                                })
                            }
                } else {
                    finishWithResult(643,
                            grantResults.sum() == 0, permissions, grantResults)
                }
            } else {
                finishWithResult(643,
                        grantResults.sum() == 0, permissions, grantResults)

            }
        }

        // Runs right after the branch above. While a dialog is open the activity has not finished
        // yet, so this call comes before the deferred finishWithResult.
        PermissionUtil.onPermissionsResult(this, permissions, grantResults)
    }
}
