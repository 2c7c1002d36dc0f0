/*
 * Runs an incremental build of a project using only the Java builder, with the arguments the
 * project's build spec gives that builder. run finds the builder command through getJavaCommand.
 * If the project is null or has no Java builder, run logs at level 5 and returns. An exception
 * from reading the description or building is logged at level 4 and not rethrown, so run returns
 * normally and getException reports only what setException stored.
 */
package com.ibm.etools.ejb.incrementalSupport.actions;

import com.ibm.etools.ejb.incrementalSupport.ui.IEJBPrereqRunnable;
import com.ibm.etools.ejbdeploy.plugin.EJBDeployPlugin;
import com.ibm.etools.logging.util.AbstractMessageLogger;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public class JavacOperation implements IEJBPrereqRunnable {

	private static final String copyright = "(c) Copyright Example Vendor 2001.";

	private IProject _project = null;
	private Throwable _exception = null;

	/**
	 * Leaves the project null; setProject is needed before run, or run only logs and returns.
	 */
	public JavacOperation() {
		super();
	}

	/**
	 * Creates an operation that runs the java builder on the given project.
	 * 
	 * @param project
	 */
	public JavacOperation(IProject project) {
		super();
		setProject(project);
	}

	/**
	 * @see IEJBPrereqRunnable#getException()
	 */
	public Throwable getException() {
		return _exception;
	}

	/**
	 * Walks the build spec in order and returns the first command whose builder name is the Java
	 * builder id, or null if there is no description or no match. For example, a spec of Java
	 * builder then validation builder returns the first entry.
	 */
	private ICommand getJavaCommand(IProjectDescription projDesc)
			throws CoreException {
		if (projDesc == null)
			return null;
		ICommand javaCmd = null;
		ICommand[] buildCmds = projDesc.getBuildSpec();
		for (int i = 0; i < buildCmds.length; i++) {
			ICommand curCmd = buildCmds[i];
			if (curCmd.getBuilderName().equals(
					"org.eclipse.jdt.core.javabuilder")) { //$NON-NLS-1$
				javaCmd = curCmd;
				break;
			}
		}
		return javaCmd;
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
		IProject project = getProject();
		if (project == null) {
			AbstractMessageLogger logger = EJBDeployPlugin.getDefault()
					.getMsgLogger();
			if (logger.isLoggingLevel(5)) {
				logger.write("Cannot javac because the IProject is null");
			}
			return;
		}

		try {
			// Reading the description can throw CoreException, which is handled below. The build
			// that follows names only the Java builder and reuses that builder's configured
			// arguments.
			ICommand javaCmd = getJavaCommand(project.getDescription());
			if (javaCmd == null) {
				AbstractMessageLogger logger = EJBDeployPlugin.getDefault()
						.getMsgLogger();
				if (logger.isLoggingLevel(5)) {
					logger
							.write("There is nothing to javac because this project does not use the java builder.");
				}
				return;
			}
			// Incremental build with the java builder only
			project.build(IncrementalProjectBuilder.INCREMENTAL_BUILD, "org.eclipse.jdt.core.javabuilder",
					javaCmd.getArguments(), monitor);
		} catch (CoreException ce) {
			// The failure is logged only when level 4 is enabled; either way the caller is not
			// told.
			AbstractMessageLogger logger = EJBDeployPlugin.getDefault().getMsgLogger();
			if (logger.isLoggingLevel(4)) {
				logger.write(ce);
			}
		} catch (Throwable ex) {
			// Any other Throwable is handled the same way, so nothing escapes run.
			AbstractMessageLogger logger = EJBDeployPlugin.getDefault().getMsgLogger();
			if (logger.isLoggingLevel(4)) {
				logger.write(ex);
			}
		}
	}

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
