package com.ibm.etools.ejb.incrementalSupport;

import com.ibm.etools.ejb.cache.eclipse.EJBProjectResources;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;

/**
 * The EJB project resources of one project.
 */
public class EJBProjectResourcesUtil extends EJBProjectResources {

	private IProject _project = null;

	public EJBProjectResourcesUtil(IProject project) {
		_project = project;
	}

	/**
	 * @return whether the file belongs to the project
	 */
	public boolean isMember(IFile file) {
		// A file of another project gives false; a null file or a null _project throws
		// NullPointerException.
		return _project.equals(file.getProject());
	}

}
