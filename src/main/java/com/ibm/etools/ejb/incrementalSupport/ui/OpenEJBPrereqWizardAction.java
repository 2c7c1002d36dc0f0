/*
 * Context menu action for a project. The workbench reports the active part and each selection
 * change, and run opens a wizard dialog, parented to the part's shell, on the last project
 * remembered.
 */
package com.ibm.etools.ejb.incrementalSupport.ui;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * The action of a project's context menu that opens the EJBPrereqWizard on
 * the project.
 */
public class OpenEJBPrereqWizardAction implements IObjectActionDelegate {

	private IWorkbenchPart _part = null;

	private IProject _project = null;

	public void run(IAction action) {
		new WizardDialog(_part.getSite().getShell(), new EJBPrereqWizard(
				_project)).open();
	}

	public void selectionChanged(IAction action, ISelection selection) {
		if (selection instanceof IStructuredSelection) {
			Object element = ((IStructuredSelection) selection).getFirstElement();
			// If the first element is not a project, or the selection is not structured, the
			// previously remembered project stays in place.
			if (element instanceof IProject)
				_project = (IProject) element;
		}
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		_part = targetPart;
	}

}
