/*
 * Stand-in for the grantor permission library: the outcome of a permission request.
 */
package com.github.dfqin.grantor;

public interface PermissionListener {

    void permissionGranted(String[] permissions);

    void permissionDenied(String[] permissions);
}
