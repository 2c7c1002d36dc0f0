package com.ibm.etools.ejb.incrementalSupport.actions;

/**
 * Provides the build level of this plugin.
 */
public class BuildInfo {

	public static final String copyright = "Licensed Materials -- Property of Example Vendor\n" //$NON-NLS-1$
			+ "(c) Copyright Example Vendor, 2001,2002\n" //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * level() and getWSABuildLevel() both return this same value.
	 */
	public final static String fgBuildLevel = "20030423_0853-WB203-AD-V50D-PTF";

	public static String level() {
		return fgBuildLevel;
	}

	/**
	 * Returns the build level specific to the WSA runtime.
	 */
	public static String getWSABuildLevel() {
		return fgBuildLevel;
	}

}
