/*
 * Starts a workbench with this class as its advisor and runs both test classes on the UI thread
 * once startup ends, then closes the workbench. start reads the JUnit result after the workbench
 * loop returns: exit code 0 on success and 1 otherwise.
 */
package com.ibm.etools.ejb.incrementalSupport.tests;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.ide.IDE;
import org.junit.internal.TextListener;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * Starts the workbench, runs the tests in it once it is up, prints the counts
 * and exits with 1 on a failure.
 */
public class TestApplication extends WorkbenchAdvisor implements IApplication {

	private Result _result = null;

	public Object start(IApplicationContext context) {
		Display display = PlatformUI.createDisplay();
		PlatformUI.createAndRunWorkbench(display, this);
		display.dispose();
		// A null result, which means the tests never ran, also gives 1.
		return _result != null && _result.wasSuccessful() ? EXIT_OK : new Integer(1);
	}

	public void stop() {
		// the workbench closes when the tests are done
	}

	public void initialize(IWorkbenchConfigurer configurer) {
		IDE.registerAdapters();
	}

	public IAdaptable getDefaultPageInput() {
		return ResourcesPlugin.getWorkspace().getRoot();
	}

	public String getInitialWindowPerspectiveId() {
		return "org.eclipse.ui.resourcePerspective"; //$NON-NLS-1$
	}

	public void postStartup() {
		// Queued with asyncExec so the tests start only once the window is open and the event loop
		// runs, since they need an active page and live widgets.
		Display.getCurrent().asyncExec(new Runnable() {

			public void run() {
				JUnitCore junit = new JUnitCore();
				junit.addListener(new TextListener(System.out));
				_result = junit.run(new Class[] { EJBPrereqPageTest.class,
						PrereqOperationsTest.class });
				PlatformUI.getWorkbench().close();
			}

		});
	}

}
