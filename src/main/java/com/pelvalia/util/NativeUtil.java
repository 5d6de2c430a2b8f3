package com.pelvalia.util;

/**
 * Facts about the device's processor.
 */
public class NativeUtil {

	/**
	 * The number of processor cores the VM may use.
	 */
	public static int getCpuCount() {
		return Runtime.getRuntime().availableProcessors();
	}
}
