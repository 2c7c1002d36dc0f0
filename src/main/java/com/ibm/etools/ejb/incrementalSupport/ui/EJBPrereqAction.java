/*
 * Describes one prerequisite action: its plugin id, display name, the runnable to execute, and the
 * plugin ids it depends on, each marked required or not. compareTo orders two actions so that one
 * with no prerequisites, or one the other depends on, comes first. The page's viewer sorter uses
 * this order. Setters only store values and do no checking.
 */
package com.ibm.etools.ejb.incrementalSupport.ui;

import com.ibm.etools.ejbdeploy.plugin.EJBDeployPlugin;
import com.ibm.etools.logging.util.AbstractMessageLogger;

import java.util.HashSet;
import java.util.Iterator;

public class EJBPrereqAction implements Comparable {

	private static final String copyright = "(c) Copyright Example Vendor 2001.";

	/**
	 * Describes the plugin identifier of a prereq plugin and whether or not
	 * it is required.
	 */
	class Prereq {

		private String _pluginId = null;

		private boolean _required = false;

		public Prereq(String pluginId, boolean required) {
			_pluginId = pluginId;
			_required = required;
		}

		public String getPluginId() {
			return _pluginId;
		}

		public boolean isRequired() {
			return _required;
		}

	}

	private String _id = null;

	private String _name = null;

	private IEJBPrereqRunnable _actionClass = null;

	/**
	 * Stays null until the first addPrereq, so getPrereqs can return null. Prereq does not
	 * override equals, so adding the same plugin id twice gives two entries.
	 */
	private HashSet _prereqs = null;

	public EJBPrereqAction() {
		super();
	}

	public void addPrereq(String pluginId, boolean required) {
		// A null id is dropped, so every stored Prereq has a non-null id and requires never calls
		// equals on null.
		if (pluginId == null)
			return;
		if (_prereqs == null)
			_prereqs = new HashSet();
		_prereqs.add(new Prereq(pluginId, required));
	}

	/*
	 * The general contract of the method compareTo is that it returns zero if
	 * the specified object is equal to this Object.
	 */
	public int compareTo(Object other) {
		// Example: if A has no prerequisites and B requires A, A compares below B (-1) and sorts
		// first.
		if (this == other)
			return 0;
		// Objects that are not actions sort after this one.
		if (!(other instanceof EJBPrereqAction))
			return 1;
		boolean prereq = false;
		boolean isPrereqForAction = false;
		EJBPrereqAction action = (EJBPrereqAction) other;
		String thisPluginId = this.getPluginId();
		String thatPluginId = action.getPluginId();
		HashSet prereqs = this.getPrereqs();
		HashSet actionPrereqs = action.getPrereqs();

		boolean noPrereqs = prereqs == null || prereqs.size() == 0;
		boolean noActionPrereqs = actionPrereqs == null
				|| actionPrereqs.size() == 0;
		// Two actions with no prerequisites compare as equal. If only one has prerequisites, the
		// one without comes first.
		if (noPrereqs && noActionPrereqs)
			return 0;
		if (noPrereqs)
			return -1;
		if (noActionPrereqs)
			return 1;

		prereq = requires(prereqs, thatPluginId);
		isPrereqForAction = requires(actionPrereqs, thisPluginId);
		// When each names the other, the cycle is logged at level 4 and -1 is returned. This
		// happens from either side, so both A.compareTo(B) and B.compareTo(A) give -1.
		if (isPrereqForAction && prereq) {
			AbstractMessageLogger msgLogger = EJBDeployPlugin.getDefault()
					.getMsgLogger();

			if (msgLogger.isLoggingLevel(4)) {
				msgLogger.write(ResourceHandler.getExternalizedMessage(
						"INC_XML_CIRCULAR_PREREQS", new String[] {
								thisPluginId, thatPluginId }));
			}
			return -1;
		}
		if (isPrereqForAction)
			return -1;
		if (prereq)
			return 1;
		// If neither names the other, they compare as equal even when both have prerequisites.
		return 0;
	}

	/**
	 * @return whether one of the prereqs names the given plugin identifier
	 */
	private static boolean requires(HashSet prereqs, String pluginId) {
		// Linear scan over the set. The required flag is ignored; only plugin ids are matched.
		for (Iterator i = prereqs.iterator(); i.hasNext();) {
			if (((Prereq) i.next()).getPluginId().equals(pluginId))
				return true;
		}
		return false;
	}

	public IEJBPrereqRunnable getActionClass() {
		return _actionClass;
	}

	public String getDisplayName() {
		return _name;
	}

	public String getPluginId() {
		return _id;
	}

	public HashSet getPrereqs() {
		return _prereqs;
	}

	public void setActionClass(IEJBPrereqRunnable actionClass) {
		_actionClass = actionClass;
	}

	public void setDisplayName(String name) {
		_name = name;
	}

	public void setPluginId(String id) {
		_id = id;
	}

}
