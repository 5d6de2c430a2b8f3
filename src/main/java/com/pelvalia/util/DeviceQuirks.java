/*
 * Works out device and GPU quirk flags once, when the class is first loaded, from android.os.Build
 * fields and the renderer string of a GpuInfo instance. Each public flag is a static final boolean
 * that ORs or ANDs private predicates, which compare model, brand, product, manufacturer or API
 * level with literal strings, or test the start or end of the renderer name.
 * getPreferredResolution gives a fixed two-number size for two device matches and null for every
 * other device.
 */
package com.pelvalia.util;

import android.os.Build;

public class DeviceQuirks {

	/**
	 * This field must stay above the flags. Static initialisers run in text order, so the GPU
	 * predicates that lowEndGpu and the later flags call would otherwise dereference a null
	 * gpuInfo.
	 */
	private static GpuInfo gpuInfo = new GpuInfo();

	/** detects whether the device is a Milestone or a Droid */
	public final static boolean milestoneDevice = isMilestone();

	/** detects whether the device's product is lge_star */
	public final static boolean lgeStarDevice = isLgeStar();

	/**
	 * detects whether the device needs a special workaround to display
	 * correctly
	 */
	public final static boolean legacyWorkaround = android.os.Build.VERSION.SDK_INT < 14 // Ice
																							// Cream
																							// Sandwich
			|| isOrangeAz210() || isBlackBerry();

	/** PowerVR SGX 53x/54x or Adreno 200 GPUs, Nexus 7 (razor) and Sony D5503 */
	public final static boolean lowEndGpu = hasPowerVr5Gpu() || hasAdreno200() || isNexus7() || isSonyD5503();

	/**
	 * True when the renderer starts with GC1000, ends with GC4000, or equals Immersion.16 exactly.
	 * A null renderer makes all three false.
	 */
	public final static boolean gcOrImmersionGpu = hasGc1000() || hasGc4000() || hasImmersion16();

	/**
	 * This flag is always the opposite of googleGlass, because both come from the same predicate.
	 */
	public final static boolean notGoogleGlass = !isGoogleGlass();

	/** API level below 11 */
	public final static boolean preHoneycomb = isPreHoneycomb();

	/**
	 * The brand is compared case-sensitively here. isSamsung, by contrast, checks MANUFACTURER and
	 * ignores case.
	 */
	public final static boolean knownProblemDevice = isSamsungGt9192()
			|| isGoogleGlass() || isBlackBerry()
			|| isLgeD959Family();

	public final static boolean galaxyNexus = isGalaxyNexus();

	/**
	 * Needs both a case-insensitive manufacturer match and an Adreno 225 renderer prefix.
	 */
	public final static boolean samsungAdreno225 = isSamsung() && hasAdreno225();

	public final static boolean blackBerry = isBlackBerry();

    public final static boolean googleGlass = isGoogleGlass();

	/**
	 * Each call returns a new array, or null for unmatched devices, so callers must handle null.
	 * The first predicate is checked first, so it wins if both were to match.
	 */
	public static final int[] getPreferredResolution() {
      if (isGoogleGlass())
          return new int[]{320, 192};

      if (isNexus7())
          return new int[]{640, 480};

        return null;
    }

	// -------------------------------------------------

	private final static boolean isSamsung() {
	    // The literal comes first, so a null MANUFACTURER gives false rather than an exception.
	    return "samsung".equalsIgnoreCase(android.os.Build.MANUFACTURER);
	}

	/**
	 * An exact, case-sensitive match on either of two model strings.
	 */
	private final static boolean isMilestone() {
		return "Milestone".equals(android.os.Build.MODEL) || "Droid".equals(android.os.Build.MODEL);
	}

	private final static boolean isLgeStar() {
		return "lge_star".equals(android.os.Build.PRODUCT);
	}

	private final static boolean isOrangeAz210() {
		return "orange".equals(android.os.Build.BRAND) && "AZ210A".equals(android.os.Build.MODEL);
	}

	private final static boolean isBlackBerry() {
		return "BlackBerry".equals(android.os.Build.BRAND);
	}

	/**
	 * Two model strings are accepted, but only together with the lowercase brand.
	 */
	private final static boolean isSamsungGt9192() {
		return "samsung".equals(android.os.Build.BRAND)
				&& ("GT-I9192".equals(android.os.Build.MODEL) || "GT-I9195".equals(android.os.Build.MODEL));
	}

	private final static boolean isLgeD959Family() {
		return "lge".equals(android.os.Build.BRAND)
				&& ("LG-D959".equals(android.os.Build.MODEL) || "LG-D803".equals(android.os.Build.MODEL) || "LG-D802"
						.equals(android.os.Build.MODEL));
	}

	/**
	 * Accepts either of two renderer prefixes, so both the 53x and 54x families match. A null
	 * renderer gives false.
	 */
	private final static boolean hasPowerVr5Gpu() {
		final String renderer = gpuInfo.getRenderer();
		return renderer != null
				&& (renderer.startsWith("PowerVR SGX 54") || renderer.startsWith("PowerVR SGX 53"));
	}

	private final static boolean hasAdreno200() {
		final String renderer = gpuInfo.getRenderer();
		return renderer != null && renderer.startsWith("Adreno (TM) 200");
	}

	private final static boolean hasAdreno225() {
		final String renderer = gpuInfo.getRenderer();
		return renderer != null && renderer.startsWith("Adreno (TM) 225");
	}

	private final static boolean hasGc1000() {
		final String renderer = gpuInfo.getRenderer();
		return renderer != null && renderer.startsWith("GC1000");
	}

	private final static boolean hasGc4000() {
		final String renderer = gpuInfo.getRenderer();
		// Unlike the other GPU checks, this one matches a suffix, so any vendor text in front of
		// GC4000 still counts.
		return renderer != null && renderer.endsWith("GC4000");
	}

	private final static boolean hasImmersion16() {
		// Calling equals on the literal makes a null renderer give false. This check also needs
		// the whole string to match, not just a prefix.
		return "Immersion.16".equals(gpuInfo.getRenderer());
	}
	
	/**
	 * Both model and brand must match. The brand here is lowercase, while isGoogleGlass compares
	 * with a capitalised brand.
	 */
	private static boolean isGalaxyNexus() {
        return "Galaxy Nexus".equals(android.os.Build.MODEL)
                && "google".equals(Build.BRAND);
    }
	
    private static boolean isGoogleGlass() {
        return "Google".equals(Build.BRAND)
                && "Glass 1".equals(Build.MODEL);
    }

    /**
     * Requiring the product name as well narrows the match to one build of this model.
     */
    private static boolean isNexus7() {
        return "Nexus 7".equals(Build.MODEL)
                && "razor".equals(Build.PRODUCT);
    }
	
    private static boolean isSonyD5503() {
        return "D5503".equals(Build.MODEL)
                && "Sony".equals(Build.BRAND);
    }
	
	/**
	 * API levels 1 to 10 give true.
	 */
	private final static boolean isPreHoneycomb() {
		return Build.VERSION.SDK_INT < 11;
	}
}
