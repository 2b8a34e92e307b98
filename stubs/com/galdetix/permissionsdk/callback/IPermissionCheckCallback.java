// Stands in for the maker's permission SDK (com.galdetix.permissionsdk): the result of a permission check.
package com.galdetix.permissionsdk.callback;

/** Told which of the checked permissions are held and which are not. */
public interface IPermissionCheckCallback {
    void onCheckResult(String[] granted, String[] denied);
}
