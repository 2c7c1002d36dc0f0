/*
 * Stand-in for the maker's EJB model cache of a project
 * (com.ibm.etools.ejb.cache.eclipse), which no registry serves: it caches
 * nothing, so cleanup() has nothing to release.
 */
package com.ibm.etools.ejb.cache.eclipse;

public class EJBProjectResources {

	public void cleanup() {
		// nothing is cached
	}

}
