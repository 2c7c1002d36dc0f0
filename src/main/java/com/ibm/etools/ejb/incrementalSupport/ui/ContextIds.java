package com.ibm.etools.ejb.incrementalSupport.ui;

// Workbench help context ids
public interface ContextIds {

	// Prefix for all context ids
	final String PREFIX = "com.ibm.etools.ejbdeploy.ui";

	// Prereq page context ids
	final String PREREQ_PAGE = PREFIX + ".jeap0000";

	/**
	 * EJBPrereqPage pairs each button's help id with PREREQ_PAGE.
	 */
	final String PREREQ_PAGE_SELECT = PREFIX + ".jeap0020";

	final String PREREQ_PAGE_DESELECT = PREFIX + ".jeap0030";

	final String PREREQ_PAGE_DEFAULT = PREFIX + ".jeap0040";

}
