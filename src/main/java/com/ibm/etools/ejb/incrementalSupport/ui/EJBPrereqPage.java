/*
 * Wizard page that lists the prerequisite actions from RegistryReader in a checkbox table, all
 * checked at first, with select all, deselect all and default buttons. On finish it runs the
 * checked actions' runnables against the page's project. createControl builds the table and then
 * the button bar. Each button carries its id as widget data and routes through buttonPressed.
 * performActions runs the checked actions one at a time in the wizard container and stops after
 * the first failure. The project must not be null, which setProject asserts.
 */
package com.ibm.etools.ejb.incrementalSupport.ui;

import com.ibm.etools.ejbdeploy.plugin.EJBDeployPlugin;
import com.ibm.etools.logging.util.AbstractMessageLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.util.Assert;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.help.WorkbenchHelp;

public class EJBPrereqPage extends WizardPage implements IProjectPage {

	private static final String copyright = "(c) Copyright Example Vendor 2001.";

	public class ActionContentProvider implements IStructuredContentProvider {

		public void dispose() {
		//nothing to do
		}

		/**
		 * The input set by createActionColumn is the List from getActions; any other input gives
		 * an empty table.
		 */
		public Object[] getElements(Object element) {
			if (element instanceof List)
				return ((List) element).toArray();
			return new Object[0];
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		//nothing to do
		}

	}

	public static class ActionLabelProvider extends LabelProvider {

		private final EJBPrereqPage page;

		public ActionLabelProvider(EJBPrereqPage page) {
			this.page = page;
		}

		/**
		 * A null element shows as an empty string, and an action shows its display name.
		 */
		public String getText(Object element) {
			if (element == null)
				return "";
			if (element instanceof EJBPrereqAction) {
				return ((EJBPrereqAction) element).getDisplayName();
			}
			return super.getText(element);
		}

	}

	public static class ActionViewerSorter extends ViewerSorter {

		private final EJBPrereqPage page;

		public ActionViewerSorter(EJBPrereqPage page) {
			this.page = page;
		}

		/**
		 * Two actions are ordered by EJBPrereqAction.compareTo. Any other pair falls back to
		 * ViewerSorter's own comparison of labels.
		 */
		public int compare(Viewer viewer, Object e1, Object e2) {
			int ret = 0;
			if (e1 instanceof EJBPrereqAction
					&& e2 instanceof EJBPrereqAction) {
				ret = ((EJBPrereqAction) e1).compareTo(e2);
			} else {
				ret = super.compare(viewer, e1, e2);
			}
			return ret;
		}

	}

	private CheckboxTableViewer _actionViewer = null;

	/**
	 * These ids are stored in each button's data and matched in buttonPressed, so they only need
	 * to be distinct.
	 */
	private static int SELECT_ALL_ID = 10;

	private static int DESELECT_ALL_ID = 11;

	private static int DEFAULT_ID = 12;

	private static final Hashtable EMPTY_TABLE = new Hashtable();

	private static final HashSet EMPTY_SET = new HashSet();

	private static final Vector EMPTY_LIST = new Vector();

	private IProject _project = null;

	public EJBPrereqPage(IProject project) {
		super(ResourceHandler.getExternalizedMessage("INC_PAGE_NAME"),
				ResourceHandler.getExternalizedMessage("INC_PAGE_TITLE"), null);
		setProject(project);
	}

	/**
	 * An id that matches none of the three does nothing.
	 */
	protected void buttonPressed(int buttonId) {
		if (SELECT_ALL_ID == buttonId)
			selectAll();
		else if (DESELECT_ALL_ID == buttonId)
			deselectAll();
		else if (DEFAULT_ID == buttonId)
			selectDefault();
	}

	/**
	 * Creates the table of actions, all of them initially checked.
	 */
	protected CheckboxTableViewer createActionColumn(Composite composite) {
		// Once _actionViewer is set here, selectAll, deselectAll, getSelected and selectDefault
		// can use it. They require createControl to have run first.
		_actionViewer = new CheckboxTableViewer(composite, SWT.BORDER);
		_actionViewer.getTable().setLayoutData(
				new GridData(GridData.FILL_BOTH));
		_actionViewer.setLabelProvider(new ActionLabelProvider(this));
		_actionViewer.setContentProvider(new ActionContentProvider());
		_actionViewer.setSorter(new ActionViewerSorter(this));
		_actionViewer.setInput(getActions());
		List actions = getActions();
		Iterator actionIter = actions.iterator();
		while (actionIter.hasNext()) {
			EJBPrereqAction next = (EJBPrereqAction) actionIter.next();
			_actionViewer.setChecked(next, true);
		}
		// Fits the single column, then the table, to the widest label.
		_actionViewer.getTable().getColumn(0).pack();
		_actionViewer.getTable().pack();
		return _actionViewer;
	}

	/**
	 * Each call adds one column to the parent's GridLayout so the buttons sit in one row. This
	 * means the parent must use a GridLayout.
	 */
	protected Button createButton(Composite parent, int id, String label,
			boolean defaultButton) {
		// increment the number of columns in the button bar
		((GridLayout) parent.getLayout()).numColumns++;
		Button button = new Button(parent, SWT.PUSH);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		button.setLayoutData(gd);
		// The id is boxed into the widget data so that one listener shape can read it back and
		// pass it to buttonPressed.
		button.setData(new Integer(id));
		button.setText(label);

		SelectionListener listener = new SelectionAdapter() {

			public void widgetSelected(SelectionEvent event) {
				Integer id = (Integer) event.widget.getData();
				buttonPressed(id.intValue());
			}

		};
		button.addSelectionListener(listener);
		// The default button becomes the shell's default and takes focus. Of the three buttons,
		// only the Default button is created this way.
		if (defaultButton) {
			Shell shell = parent.getShell();
			if (shell != null) {
				shell.setDefaultButton(button);
			}
			button.setFocus();
		}
		button.setFont(parent.getFont());

		return button;
	}

	protected Control createButtonBar(Composite parent) {
		// Uses GridLayout's default of one column; createButton raises the count as buttons are
		// added.
		Composite composite = new Composite(parent, SWT.BORDER);
		GridLayout layout = new GridLayout();
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		WorkbenchHelp.setHelp(composite,
				new String[] { ContextIds.PREREQ_PAGE });

		// Add the buttons to the button bar.
		createButtonsForButtonBar(composite);
		return composite;
	}

	protected void createButtonsForButtonBar(Composite parent) {
		// Layout these buttons 
		WorkbenchHelp.setHelp(createButton(parent, SELECT_ALL_ID,
				ResourceHandler.getExternalizedMessage("INC_SELECTALL"), false),
				new String[] { ContextIds.PREREQ_PAGE_SELECT,
						ContextIds.PREREQ_PAGE });
		WorkbenchHelp
				.setHelp(
						createButton(parent, DESELECT_ALL_ID, ResourceHandler
								.getExternalizedMessage("INC_DESELECTALL"),
								false),
						new String[] { ContextIds.PREREQ_PAGE_DESELECT,
								ContextIds.PREREQ_PAGE });
		WorkbenchHelp
				.setHelp(
						createButton(parent, DEFAULT_ID, ResourceHandler
								.getExternalizedMessage("INC_SELECTDEFAULT"),
								true),
						new String[] { ContextIds.PREREQ_PAGE_DEFAULT,
								ContextIds.PREREQ_PAGE });
	}

	/**
	 * The table is built before the button bar. Any Throwable is logged at level 4, and a failure
	 * before setControl leaves the page without a control.
	 */
	public void createControl(Composite parent) {
		try {
			Composite control = new Composite(parent, SWT.BORDER);
			GridLayout layout = new GridLayout();
			layout.numColumns = 1; // default numColumns is 1
			control.setLayout(layout);
			control.setLayoutData(new GridData(GridData.FILL_BOTH));

			WorkbenchHelp.setHelp(control, new String[] { ContextIds.PREREQ_PAGE });
			createActionColumn(control);
			createButtonBar(control);
			setControl(control);
		} catch (Throwable exc) {
			AbstractMessageLogger logger = EJBDeployPlugin.getDefault()
					.getMsgLogger();
			if (logger.isLoggingLevel(4))
				logger.write(exc);
		}
	}

	public void deselectAll() {
		_actionViewer.setAllChecked(false);
	}

	/**
	 * @return Returns the list of actions that can be performed
	 */
	public List getActions() {
		// Asks the registry reader on each call rather than caching the list on the page.
		RegistryReader reader = RegistryReader.getReader();
		return reader.getActions();
	}

	public String getDescription() {
		return ResourceHandler.getExternalizedMessage("INC_PAGE_DESCRIPTION");
	}

	/**
	 * @see IProjectPage#getProject()
	 */
	public IProject getProject() {
		return _project;
	}

	/**
	 * @return Returns the list of actions that the user has selected
	 */
	public List getSelected() {
		// Copies the checked elements into a new ArrayList in the table's order, which the sorter
		// arranges.
		Object[] elements = _actionViewer.getCheckedElements();
		List elementList = new ArrayList();
		for (int e = 0; e < elements.length; e++) {
			elementList.add(elements[e]);
		}
		return elementList;
	}

	public boolean isNeeded() {
		return true;
	}

	/**
	 * @return Returns the default list of actions for the user if they don't
	 *         want to make a selection themselves
	 */
	public List loadDefault() {
		// The default selection is the whole action list from the registry.
		return getActions();
	}

	/**
	 * Runs each of the selected IEJBPrereqRunnables. If an exception occurs,
	 * it will be logged but no information about the exception will be
	 * returned to the caller.
	 * 
	 * @return false if an exception was thrown, or any other error condition
	 *         exists, else true
	 */
	public boolean performActions() {
		// Actions run in the table's sorted order, so an action another depends on runs earlier.
		List actions = getSelected();
		boolean okay = true;
		// The okay test in the loop condition stops iteration after the first failure or cancel.
		for (Iterator actionIter = actions.iterator(); okay && actionIter.hasNext();) {
			EJBPrereqAction next = (EJBPrereqAction) actionIter
					.next();
			IEJBPrereqRunnable action = next.getActionClass();
			try {
				// The project is set just before each run, so the runnable uses this page's
				// project.
				action.setProject(getProject());
				// fork=false runs the action in the calling thread, and true allows cancelling
				// through the container's monitor.
				getContainer().run(false, true, action);
				// Runnables that catch their own failures report them here rather than by
				// throwing.
				Throwable error = action.getException();
				if (error != null) {
					okay = false;
					AbstractMessageLogger logger = EJBDeployPlugin
							.getDefault().getMsgLogger();
					if (logger.isLoggingLevel(4)) {
						logger
								.write(ResourceHandler
										.getExternalizedMessage(
												"INC_XML_EJBPREREQ_RUNEXC",
												new String[] {
														action.getClass()
																.getName(),
														getProject().getName() }));
						logger.write(error);
					}
				}

			} catch (InterruptedException exc) {
				// A cancel stops the remaining actions and logs nothing.
				okay = false;
			} catch (Throwable exc) {
				// Other exceptions from run, such as InvocationTargetException, are logged at
				// level 4 with the action's class and the project name.
				okay = false;
				AbstractMessageLogger logger = EJBDeployPlugin.getDefault()
						.getMsgLogger();
				if (logger.isLoggingLevel(4)) {
					logger.write(ResourceHandler.getExternalizedMessage(
							"INC_XML_EJBPREREQ_RUNEXC", new String[] {
									action.getClass().getName(),
									getProject().getName() }));
					logger.write(exc);
				}
			}
		}
		return okay;
	}

	public boolean performCancel() {
		return true;
	}

	public boolean performFinish() {
		// The result is discarded, so finish returns true and the wizard closes even after a
		// failed action.
		performActions();
		return true;
	}

	public void selectAll() {
		_actionViewer.setAllChecked(true);
	}

	/**
	 * Each row is checked exactly when its element is in the default collection, compared with
	 * contains, which uses equals. Rows not in the defaults are unchecked.
	 */
	public void selectDefault() {
		Collection defaults = loadDefault();
		TableItem[] items = _actionViewer.getTable().getItems();
		for (int i = 0; i < items.length; i++) {
			TableItem next = items[i];
			Object element = next.getData();
			_actionViewer.setChecked(element, defaults.contains(element));
		}
	}

	/**
	 * This method is used to set the project that the wizard is operating
	 * against
	 */
	public void setProject(IProject project) {
		// The assert throws on null, so once the page is constructed getProject never returns
		// null.
		Assert.isNotNull(project);
		_project = project;
	}

}
