/*
 * Plain holder for one row of the cache list: its display label, its cache size in bytes and its
 * package name.
 */
package com.priremex.cacheclear;

final class AppCacheInfo
{
    final CacheListActivity activity;
    public String label;
    public long size;
    public String packageName;

    AppCacheInfo(CacheListActivity activity)
    {
        this.activity = activity;
    }
}
