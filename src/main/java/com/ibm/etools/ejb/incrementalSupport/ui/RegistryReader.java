/*
 * Reads, once per process, the prerequisite actions contributed to the ejbPrereqActions extension
 * point. getReader keeps one shared reader. readAction turns each contribution into an
 * EJBPrereqAction holding its id, name, created runnable and prereq entries.
 */
package com.ibm.etools.ejb.incrementalSupport.ui;

import com.ibm.etools.ejbdeploy.plugin.EJBDeployPlugin;
import com.ibm.etools.logging.util.AbstractMessageLogger;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * Reads the prerequisite actions contributed to the extension point
 * com.ibm.etools.ejbdeploy.ui.ejbPrereqActions once, and hands out the same
 * EJBPrereqAction objects on every call.
 */
public class RegistryReader {

	private static RegistryReader fgReader = null;

	private List _actions = null;

	public static RegistryReader getReader() {
		if (fgReader == null)
			fgReader = new RegistryReader();
		return fgReader;
	}

	/**
	 * @return Returns the list of EJBPrereqAction that are registered
	 */
	public List getActions() {
		// The list is filled only on the first call. Later callers get the same mutable list, so a
		// change one caller makes is seen by all, as the tests rely on.
		if (_actions == null) {
			_actions = new ArrayList();
			IConfigurationElement[] elements = Platform.getExtensionRegistry()
					.getConfigurationElementsFor("com.ibm.etools.ejbdeploy.ui.ejbPrereqActions"); //$NON-NLS-1$
			for (int i = 0; i < elements.length; i++) {
				try {
					_actions.add(readAction(elements[i]));
				} catch (CoreException exc) {
					// A contribution whose class cannot be created is left out; the error is
					// written only if level 4 is enabled.
					AbstractMessageLogger logger = EJBDeployPlugin.getDefault()
							.getMsgLogger();
					if (logger.isLoggingLevel(4))
						logger.write(exc);
				}
			}
		}
		return _actions;
	}

	private EJBPrereqAction readAction(IConfigurationElement element)
			throws CoreException {
		EJBPrereqAction action = new EJBPrereqAction();
		action.setPluginId(element.getAttribute("id")); //$NON-NLS-1$
		action.setDisplayName(element.getAttribute("name")); //$NON-NLS-1$
		action.setActionClass((IEJBPrereqRunnable) element
				.createExecutableExtension("class")); //$NON-NLS-1$
		IConfigurationElement[] prereqs = element.getChildren("prereq"); //$NON-NLS-1$
		for (int p = 0; p < prereqs.length; p++) {
			// A missing required attribute gives null, which Boolean.valueOf turns into false.
			action.addPrereq(prereqs[p].getAttribute("id"), Boolean.valueOf( //$NON-NLS-1$
					prereqs[p].getAttribute("required")).booleanValue()); //$NON-NLS-1$
		}
		return action;
	}

}
