package com.ibm.etools.ejb.incrementalSupport.ui;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * A prerequisite action that the EJBPrereqPage runs on its project in the
 * wizard's container. A failure of the run is kept in the exception.
 */
public interface IEJBPrereqRunnable extends IRunnableWithProgress {

	/**
	 * A run reports its failure here, so callers check this once run returns.
	 */
	public Throwable getException();

	public void setException(Throwable exc);

	public IProject getProject();

	public void setProject(IProject project);

}
