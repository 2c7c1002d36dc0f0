package com.ibm.etools.ejbdeploy.plugin;

import com.ibm.etools.logging.util.AbstractMessageLogger;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;

/**
 * The EJB deploy UI plugin. Its message logger writes errors (level 4) and
 * traces (level 5) to the plugin's Eclipse log.
 */
public class EJBDeployPlugin extends Plugin {

	private static EJBDeployPlugin fgPlugin = null;

	/**
	 * Level 5 makes isLoggingLevel true for 4 and 5, so both errors and traces are written.
	 */
	private final AbstractMessageLogger _msgLogger = new AbstractMessageLogger(5) {

		public void write(String msg) {
			getLog().log(new Status(IStatus.INFO, getBundle().getSymbolicName(), msg));
		}

		public void write(Throwable exc) {
			getLog().log(new Status(IStatus.ERROR, getBundle().getSymbolicName(),
					exc.toString(), exc));
		}

	};

	public EJBDeployPlugin() {
		// Set when the platform creates the plugin; getDefault() gives null before that.
		fgPlugin = this;
	}

	public static EJBDeployPlugin getDefault() {
		return fgPlugin;
	}

	public AbstractMessageLogger getMsgLogger() {
		return _msgLogger;
	}

}
