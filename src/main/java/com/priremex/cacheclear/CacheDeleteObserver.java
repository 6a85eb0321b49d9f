/*
 * Callback passed to the cache-delete call; it ignores the result, so nothing learns whether a
 * delete succeeded.
 */
package com.priremex.cacheclear;

final class CacheDeleteObserver extends android.content.pm.IPackageDataObserver.Stub
{

    public final void onRemoveCompleted(String packageName, boolean succeeded)
    {
    }

}
