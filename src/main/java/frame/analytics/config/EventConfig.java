/*
 * Central table of event key constants and key lists. Each value is produced by
 * StringDecryptor.decrypt while the class initializes. The initializers are method calls, not
 * compile-time constants, so the values are not inlined into callers. Reading any field therefore
 * runs every initializer here, in declaration order. Single keys are plain strings, and related
 * keys are grouped into arrays, so callers can refer to a set by one name.
 */
package frame.analytics.config;

import cn.pelderix.meetoftuhao.StringDecryptor;

public class EventConfig {
	public static final String keyB = StringDecryptor.decrypt("");
	public static final String keyC = StringDecryptor.decrypt("");
	public static final String keyD = StringDecryptor.decrypt("");
	public static final String keyF = StringDecryptor.decrypt("");
	public static final String keyG = StringDecryptor.decrypt("");
	public static final String keyH = StringDecryptor.decrypt("");
	public static final String keyJ = StringDecryptor.decrypt("");
	public static final String keyK = StringDecryptor.decrypt("");
	public static final String keyL = StringDecryptor.decrypt("");
	public static final String keyN = StringDecryptor.decrypt("");
	public static final String keyO = StringDecryptor.decrypt("");
	public static final String keyP = StringDecryptor.decrypt("");
	public static final String keyR = StringDecryptor.decrypt("");
	public static final String keyS = StringDecryptor.decrypt("");
	public static final String keyT = StringDecryptor.decrypt("");
	public static final String keyV = StringDecryptor.decrypt("");
	public static final String keyW = StringDecryptor.decrypt("");
	public static final String keyX = StringDecryptor.decrypt("");
	public static final String keyZ = StringDecryptor.decrypt("");

	public static final String keyUpperA = StringDecryptor.decrypt("");
	public static final String keyUpperB = StringDecryptor.decrypt("");
	public static final String keyUpperD = StringDecryptor.decrypt("");
	public static final String keyUpperE = StringDecryptor.decrypt("");
	public static final String keyUpperF = StringDecryptor.decrypt("");
	public static final String keyUpperH = StringDecryptor.decrypt("");
	public static final String keyUpperI = StringDecryptor.decrypt("");
	public static final String keyUpperJ = StringDecryptor.decrypt("");
	public static final String keyUpperK = StringDecryptor.decrypt("");
	public static final String keyUpperL = StringDecryptor.decrypt("");
	public static final String keyUpperM = StringDecryptor.decrypt("");
	public static final String keyUpperN = StringDecryptor.decrypt("");
	public static final String keyUpperO = StringDecryptor.decrypt("");


	/**
	 * The array reference is final, but its elements can still be reassigned by any caller, which
	 * would change the value for every user of the list. This list has five entries.
	 */
	public static final String[] keyListA = {
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
    };

	/**
	 * Has zero entries, so a loop over it does nothing and index 0 throws.
	 */
	public static final String[] keyListE = {
    };

	/**
	 * Four entries.
	 */
	public static final String[] keyListI = {
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
	};

	/**
	 * Twelve entries, the largest list here.
	 */
	public static final String[] keyListM = {
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
	};

	/**
	 * Four entries.
	 */
	public static final String[] keyListQ = {
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
	};

	/**
	 * Eleven entries.
	 */
	public static final String[] keyListU = {
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
	};

	/**
	 * Two entries. keyListUpperC and keyListUpperG also have two each.
	 */
	public static final String[] keyListY = {
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
	};

	public static final String[] keyListUpperC = {
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
	};

	public static final String[] keyListUpperG = {
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
	};

}
