/*
 * Callback for the free-storage request; it ignores the outcome.
 */
package com.priremex.cacheclear;

final class FreeStorageObserver extends android.content.pm.IPackageDataObserver.Stub
{

    public final void onRemoveCompleted(String packageName, boolean succeeded)
    {
    }

}
