/*
 * Runs on the handler's thread each time RamScanThread signals. It passes the service's total and
 * used memory to updateMemoryView both as formatted strings and as whole units after two divisions
 * by 1024.
 */
package com.priremex.cacheclear;

import android.os.Handler;
import android.os.Message;

final class RamScanHandler extends Handler
{
    final RamScanService service;

    RamScanHandler(RamScanService service)
    {
        this.service = service;
    }

    public final void handleMessage(Message message)
    {
        // Divides by 1024 twice with truncation; for example, 3221225472 gives 3072.
        int totalMemory = (int)(service.totalMemory / 1024L / 1024L);
        int usedMemory = (int)((service.totalMemory - service.availableMemory) / 1024L / 1024L);
        service.updateMemoryView(service.formatMemory(service.totalMemory), service.formatMemory(service.totalMemory - service.availableMemory), totalMemory, usedMemory);
    }
}
