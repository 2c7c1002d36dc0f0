/*
 * Saves each dirty editor, in every workbench window and page, whose input is a workspace file
 * that belongs to the project. Later steps then see the edited content on disk. Membership is
 * decided by an EJBProjectResourcesUtil, which is cleaned up in a finally block. Each saved file
 * is reported as a monitor subtask. With no project set, run does nothing.
 */
package com.ibm.etools.ejb.incrementalSupport.actions;

import com.ibm.etools.ejb.incrementalSupport.EJBProjectResourcesUtil;
import com.ibm.etools.ejb.incrementalSupport.ui.IEJBPrereqRunnable;
import com.ibm.etools.ejb.incrementalSupport.ui.ResourceHandler;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class FlushEditorOperation implements IEJBPrereqRunnable {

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
		// Without a project there is nothing to test membership against, so no editor is saved.
		if (getProject() == null)
			return;
		EJBProjectResourcesUtil ejbRsrcs = new EJBProjectResourcesUtil(getProject());
		try {
			IWorkbenchWindow[] windows = PlatformUI.getWorkbench().getWorkbenchWindows();
			IWorkbenchPage[] pages = null;
			IWorkbenchPage page = null;
			IEditorPart[] editors = null;
			IEditorPart curEditor = null;
			IEditorInput curInput = null;
			IFile curFile = null;
			for ( int w = 0; w < windows.length; w++ ) {
				pages = windows[w].getPages();
				for ( int p = 0; p < pages.length; p++ ) {
					page = pages[p];
					editors = page.getEditors();
					for ( int e = 0; e < editors.length; e++ ) {
						curEditor = editors[e];
						// Clean editors are skipped. Inputs that are not file inputs are also
						// skipped, since they give no IFile to test.
						if (curEditor.isDirty()) {
							curInput = curEditor.getEditorInput();
							if (curInput instanceof IFileEditorInput) {
								curFile = ((IFileEditorInput)curInput).getFile();
								if (ejbRsrcs.isMember(curFile)) {
								monitor.subTask(ResourceHandler.getExternalizedMessage("INC_STATUS_FLUSH", new String[] {curFile.getName()}));	
									// Passing false saves without asking the user to confirm.
									page.saveEditor(curEditor,false);	
								}	
							}
						}
					}
				}
			}
		} finally {
			// Runs even when a save throws part way through the walk.
			ejbRsrcs.cleanup();
		}
	}

	public void setException(Throwable exc) {
		_exception = exc;
	}

	public void setProject(IProject project) {
		_project = project;
	}

}
