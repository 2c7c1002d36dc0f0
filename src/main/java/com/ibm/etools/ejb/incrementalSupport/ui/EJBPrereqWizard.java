/*
 * Wraps one EJBPrereqPage for a project in a JFace wizard. The window title comes from the page,
 * and Finish and Cancel are passed to the page's own methods.
 */
package com.ibm.etools.ejb.incrementalSupport.ui;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.wizard.Wizard;

/**
 * The wizard that holds the EJBPrereqPage of a project.
 */
public class EJBPrereqWizard extends Wizard {

	private EJBPrereqPage _page = null;

	public EJBPrereqWizard(IProject project) {
		_page = new EJBPrereqPage(project);
		setWindowTitle(_page.getTitle());
		setNeedsProgressMonitor(true);
		addPage(_page);
	}

	public boolean performCancel() {
		return _page.performCancel();
	}

	public boolean performFinish() {
		return _page.performFinish();
	}

}
