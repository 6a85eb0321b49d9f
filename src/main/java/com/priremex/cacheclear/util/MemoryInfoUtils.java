/*
 * Reports device memory in bytes. The total comes from the first line of /proc/meminfo, and the
 * available amount comes from ActivityManager.
 */
package com.priremex.cacheclear.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public final class MemoryInfoUtils {
	
	public static long getTotalMemory() {
		long total = 0;

		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
			String line = reader.readLine();

			if (!TextUtils.isEmpty(line)) {
				// A line such as "MemTotal: 3891476 kB" splits into a value at index 1.
				// Multiplying by 1024L gives bytes as a long: 3,984,871,424.
				String[] array = line.split("\\s+");
				total = Integer.valueOf(array[1]) * 1024L;
			}

			reader.close();
		} catch (IOException e) {
			// After an I/O failure, total stays 0.
			Log.i("CacheClear", e.getMessage());
		}

		return total;
	}

	public static long getAvailableMemory(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		manager.getMemoryInfo(info);
		// In bytes, as getTotalMemory.
		return info.availMem;
	}

}
