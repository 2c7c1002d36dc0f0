/*
 * Stand-in for the maker's logging component (com.ibm.etools.logging.util),
 * which no registry serves: a logger that writes the messages of its level
 * and below (4 errors, 5 traces). The plugin gives the writing.
 */
package com.ibm.etools.logging.util;

public abstract class AbstractMessageLogger {

	private int _level;

	protected AbstractMessageLogger(int level) {
		_level = level;
	}

	public boolean isLoggingLevel(int level) {
		return level <= _level;
	}

	public abstract void write(String msg);

	public abstract void write(Throwable exc);

}
