/*
 * Polls memory every three seconds while the service's running flag is true, storing the totals on
 * the service and asking its handler to refresh.
 */
package com.priremex.cacheclear;

import com.priremex.cacheclear.util.MemoryInfoUtils;

final class RamScanThread extends Thread
{
    final RamScanService service;

    RamScanThread(RamScanService service)
    {
        this.service = service;
    }

    public final void run()
    {
        while(service.running)
            try
            {
                service.totalMemory = MemoryInfoUtils.getTotalMemory();
                service.availableMemory = MemoryInfoUtils.getAvailableMemory(service.getBaseContext());
                service.handler.sendEmptyMessage(100);
                // An interrupt during the sleep only skips ahead to the next check of running, so
                // clearing that flag is what ends the loop.
                sleep(3000L);
            }
            catch(InterruptedException e)
            {
                e.printStackTrace();
            }
    }
}
