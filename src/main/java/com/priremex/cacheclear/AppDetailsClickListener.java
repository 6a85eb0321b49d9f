/*
 * Opens the system settings page for the app in the tapped cache-list row, using the adapter's
 * package name at that position. On API 9 and later it sends the public application-details action
 * with a package URI. On older releases it targets the settings app's details screen directly and
 * passes the package under an extra key that differs on API 8.
 */
package com.priremex.cacheclear;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

final class AppDetailsClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final CacheListActivity activity;

    AppDetailsClickListener(CacheListActivity activity)
    {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        Intent intent = new Intent();
        String packageName = activity.adapter.getAppInfo(position).packageName;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
        {
            Uri uri = Uri.fromParts("package", packageName, null);
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(uri);
        } else
        {
            String pkgNameTip;
            // API 8 reads the package from "pkg"; earlier releases read the longer key.
            if(Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO)
                pkgNameTip = "pkg";
            else
                pkgNameTip = "com.android.settings.ApplicationPkgName";
            intent.setAction("android.intent.action.VIEW");
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra(pkgNameTip, packageName);
        }
        activity.startActivity(intent);
    }
}
