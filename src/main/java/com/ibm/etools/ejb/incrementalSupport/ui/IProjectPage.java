package com.ibm.etools.ejb.incrementalSupport.ui;

import org.eclipse.core.resources.IProject;

/**
 * A wizard page that works on one project.
 */
public interface IProjectPage {

	/**
	 * The tests read this to check which project the wizard opened on.
	 */
	public IProject getProject();

}
