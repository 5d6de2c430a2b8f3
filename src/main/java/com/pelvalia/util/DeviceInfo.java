package com.pelvalia.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/** What the device tells of itself. */
public class DeviceInfo {

	private static float bogoMips = -1;

	/**
	 * The CPU's BogoMIPS from /proc/cpuinfo (the first core's), read once; 0 when it can't be
	 * read.
	 */
	public static synchronized float getSpeedRatingBogoMIPS() {
		if (bogoMips < 0) {
			bogoMips = 0;
			try (BufferedReader in = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
				String line;
				while ((line = in.readLine()) != null) {
					if (line.toLowerCase(java.util.Locale.ROOT).startsWith("bogomips")) {
						bogoMips = Float.parseFloat(line.substring(line.indexOf(':') + 1).trim());
						break;
					}
				}
			} catch (IOException | NumberFormatException e) {
				bogoMips = 0;
			}
		}
		return bogoMips;
	}
}
