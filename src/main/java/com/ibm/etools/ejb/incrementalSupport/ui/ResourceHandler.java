/*
 * Looks up messages by key in the ejbprereq bundle, which is loaded once when the class
 * initializes. The two-argument form fills the numbered placeholders with MessageFormat, and a
 * missing key throws MissingResourceException.
 */
package com.ibm.etools.ejb.incrementalSupport.ui;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Gives the externalized messages of the plugin, from ejbprereq.properties.
 */
public class ResourceHandler {

	private static final ResourceBundle fgResourceBundle = ResourceBundle
			.getBundle("ejbprereq"); //$NON-NLS-1$

	public static String getExternalizedMessage(String key) {
		return fgResourceBundle.getString(key);
	}

	public static String getExternalizedMessage(String key, Object[] args) {
		return MessageFormat.format(getExternalizedMessage(key), args);
	}

}
