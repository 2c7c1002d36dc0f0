/*
 * Runs every validator on the project once, then puts back the set of validators that was enabled
 * before. run takes a snapshot of the enabled set, enables them all, runs them, and restores the
 * snapshot in a finally block. A failure is stored, not thrown, so callers check getException
 * after run. setProject must come before run.
 */
package com.ibm.etools.ejb.incrementalSupport.actions;

import com.ibm.etools.ejb.incrementalSupport.ui.IEJBPrereqRunnable;
import com.ibm.etools.validate.EnabledValidatorsOperation;
import com.ibm.etools.validate.ValidatorManager;

import java.lang.reflect.InvocationTargetException;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;

public class AllValidatorsOperation implements IEJBPrereqRunnable {

	private static final String copyright = "(c) Copyright Example Vendor 2001.";

	private IProject _project = null;
	private Throwable _exception = null;
	
	/**
	 * @see IEJBPrereqRunnable#getException()
	 */
	public Throwable getException() {
		return _exception;
	}

	/**
	 * @see IEJBPrereqRunnable#getProject()
	 */
	public IProject getProject() {
		return _project;
	}

	/**
	 * @see IEJBPrereqRunnable#run(org.eclipse.core.runtime.IProgressMonitor)
	 */
	public void run(IProgressMonitor monitor) throws InvocationTargetException,
			InterruptedException {
		// Clears the last run's result so a reused instance does not report an old failure.
		setException(null);
		// The snapshot must be taken before enableAllValidators, or the restore below would keep
		// everything enabled.
		Set original = ValidatorManager.getManager().getEnabledValidators(getProject());
		try {
			// Just get all the validators
			ValidatorManager.getManager().enableAllValidators(getProject(), monitor);
			// then run them
			new EnabledValidatorsOperation(getProject(),null).run(monitor);
		} catch (Throwable exc) {
			// Any Throwable, errors included, is kept here rather than propagated.
			setException(exc);
		} finally {
			// Runs on success and on failure; an exception thrown by the restore itself leaves
			// run.
			ValidatorManager.getManager().setEnabledValidators(getProject(), original, monitor);
		}
	}

	/**
	 * Set the exception
	 */
	public void setException(Throwable exc) {
		_exception = exc;
	}

	/**
	 * @see IEJBPrereqRunnable#setProject(org.eclipse.core.resources.IProject)
	 */
	public void setProject(IProject project) {
		_project = project;
	}

}
