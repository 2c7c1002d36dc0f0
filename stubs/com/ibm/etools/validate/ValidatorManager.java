/*
 * Stand-in for the maker's validation framework (com.ibm.etools.validate),
 * which no registry serves: keeps the enabled validators of each project, all
 * of them until a set is given. Its one validator, XML_VALIDATOR, is run by
 * EnabledValidatorsOperation.
 */
package com.ibm.etools.validate;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;

public class ValidatorManager {

	public static final String XML_VALIDATOR = "xml"; //$NON-NLS-1$

	private static final Set ALL = Collections.singleton(XML_VALIDATOR);

	private static final ValidatorManager fgManager = new ValidatorManager();

	private final Map _enabled = new HashMap();

	public static ValidatorManager getManager() {
		return fgManager;
	}

	public void enableAllValidators(IProject project, IProgressMonitor monitor) {
		setEnabledValidators(project, ALL, monitor);
	}

	public Set getEnabledValidators(IProject project) {
		Set enabled = (Set) _enabled.get(project);
		return enabled == null ? ALL : enabled;
	}

	public void setEnabledValidators(IProject project, Set validators,
			IProgressMonitor monitor) {
		_enabled.put(project, new HashSet(validators));
	}

}
