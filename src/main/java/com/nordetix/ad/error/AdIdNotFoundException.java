/*
 * Checked exception, a NameNotFoundException subtype, thrown by AdConfigLoader when the ad id is
 * zero.
 */
package com.nordetix.ad.error;

import android.content.pm.PackageManager;

public final class AdIdNotFoundException extends PackageManager.NameNotFoundException {
    
}
