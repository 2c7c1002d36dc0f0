/*
 * Drives the prerequisites wizard through real SWT widgets in the running workbench. The tests
 * cover the context menu entry, the table order, the select buttons, Finish, Cancel, a failing
 * action and a prereq cycle. Dialogs are opened without blocking so a test can keep acting on
 * them. Effects are judged by WorkbenchTest's helpers: a compiled Hello.class, markers on bad.xml,
 * and the plugin log.
 */
package com.ibm.etools.ejb.incrementalSupport.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.etools.ejb.incrementalSupport.actions.JavacOperation;
import com.ibm.etools.ejb.incrementalSupport.ui.EJBPrereqAction;
import com.ibm.etools.ejb.incrementalSupport.ui.EJBPrereqPage;
import com.ibm.etools.ejb.incrementalSupport.ui.EJBPrereqWizard;
import com.ibm.etools.ejb.incrementalSupport.ui.RegistryReader;

import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.navigator.CommonNavigator;
import org.eclipse.ui.texteditor.ITextEditor;
import org.junit.Test;

/**
 * The prerequisites wizard: its start from a project's context menu, the
 * page's table and buttons, Finish and Cancel, and the prerequisite order.
 */
public class EJBPrereqPageTest extends WorkbenchTest {

	/**
	 * Expected table text, in the form names builds: flush first, then javac, then all validators.
	 */
	private static final String ORDER = "[Save the dirty editors of the project, "
			+ "Build the project with the Java builder, Run all validators on the project]";

	/**
	 * A WizardDialog blocks in open by default, so without this the test could not press anything
	 * until the dialog closed.
	 */
	private static WizardDialog open(IProject project) {
		WizardDialog dialog = new WizardDialog(null, new EJBPrereqWizard(project));
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}

	/**
	 * Assumes the page control is a Composite whose first child is the table.
	 */
	private static Table table(WizardDialog dialog) {
		return (Table) ((Composite) dialog.getCurrentPage().getControl())
				.getChildren()[0];
	}

	private static String names(WizardDialog dialog) {
		Table table = table(dialog);
		String names = "";
		for (int i = 0; i < table.getItemCount(); i++)
			names += (i == 0 ? "" : ", ") + table.getItem(i).getText();
		return "[" + names + "]";
	}

	private static int checked(WizardDialog dialog) {
		return ((EJBPrereqPage) dialog.getCurrentPage()).getSelected().size();
	}

	/**
	 * Searches depth first for the first button with exactly this label and sends it a Selection
	 * event, which runs its listeners as a click would. Returns false if no such button is found.
	 */
	private static boolean press(Composite parent, String label) {
		Control[] children = parent.getChildren();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof Button
					&& label.equals(((Button) children[i]).getText())) {
				children[i].notifyListeners(SWT.Selection, new Event());
				return true;
			}
			if (children[i] instanceof Composite
					&& press((Composite) children[i], label))
				return true;
		}
		return false;
	}

	@Test
	public void testContextMenuOpensPageWithAllActionsCheckedAndCancelRunsNothing()
			throws Exception {
		final IProject project = createProject("P", true);
		CommonNavigator explorer = (CommonNavigator) activePage().showView(
				IPageLayout.ID_PROJECT_EXPLORER);
		explorer.getCommonViewer().refresh();
		explorer.selectReveal(new StructuredSelection(project));
		final Object[] seen = new Object[3];
		final Display display = Display.getCurrent();
		// Selecting the menu item opens a blocking dialog. This runnable, queued beforehand, runs
		// inside that dialog's event loop: it records the project, the table text and the checked
		// count, then presses Cancel so the test can go on.
		display.asyncExec(new Runnable() {

			public void run() {
				Shell[] shells = display.getShells();
				for (int i = 0; i < shells.length; i++) {
					if (shells[i].getData() instanceof WizardDialog) {
						WizardDialog dialog = (WizardDialog) shells[i].getData();
						seen[0] = ((EJBPrereqPage) dialog.getCurrentPage()).getProject();
						seen[1] = names(dialog);
						seen[2] = new Integer(checked(dialog));
						press(shells[i], IDialogConstants.CANCEL_LABEL);
					}
				}
			}

		});
		Menu menu = explorer.getCommonViewer().getControl().getMenu();
		// Sending Show lets the menu contributions fill in the items before they are searched.
		menu.notifyListeners(SWT.Show, new Event());
		MenuItem[] items = menu.getItems();
		for (int i = 0; i < items.length; i++) {
			if ("EJB Deploy Prerequisites...".equals(items[i].getText()))
				items[i].notifyListeners(SWT.Selection, new Event());
		}
		assertSame(project, seen[0]);
		assertEquals(ORDER, seen[1]);
		assertEquals(new Integer(3), seen[2]);
		// After Cancel, the project stays unbuilt and bad.xml has no markers, so none of the
		// actions ran.
		assertFalse(built(project));
		assertEquals(0, markers(project));
	}

	@Test
	public void testTableFollowsPrereqsWhateverTheRegistryOrder() throws Exception {
		// Reverses the shared cached list in place, and the reversal stays for later tests. The
		// table must still follow the prereqs rather than the list order.
		Collections.reverse(RegistryReader.getReader().getActions());
		WizardDialog dialog = open(createProject("P", false));
		assertEquals(ORDER, names(dialog));
		dialog.close();
	}

	@Test
	public void testSelectButtons() throws Exception {
		WizardDialog dialog = open(createProject("P", false));
		// Select Default checks all three actions again, the same count as Select All.
		press(dialog.getShell(), "Deselect All");
		assertEquals(0, checked(dialog));
		press(dialog.getShell(), "Select Default");
		assertEquals(3, checked(dialog));
		press(dialog.getShell(), "Deselect All");
		press(dialog.getShell(), "Select All");
		assertEquals(3, checked(dialog));
		dialog.close();
	}

	@Test
	public void testFinishRunsTheCheckedActions() throws Exception {
		IProject project = createProject("P", true);
		ITextEditor editor = openDirtyEditor(project.getFile("src/Hello.java"),
				"class Hello { int saved; }");
		WizardDialog dialog = open(project);
		// Unchecking the validators row means a zero marker count below shows that the validators
		// were skipped.
		table(dialog).getItem(2).setChecked(false);
		press(dialog.getShell(), IDialogConstants.FINISH_LABEL);
		assertNull(dialog.getShell());
		assertFalse(editor.isDirty());
		assertTrue(built(project));
		assertEquals(0, markers(project));
	}

	@Test
	public void testFailingActionStopsTheRunAndIsLogged() throws Exception {
		IProject project = createProject("P", true);
		EJBPrereqAction failing = new EJBPrereqAction();
		failing.setDisplayName("Fail");
		// Its run only records an exception and does not throw.
		failing.setActionClass(new JavacOperation() {

			public void run(IProgressMonitor monitor) {
				setException(new IllegalStateException("failure of the test action"));
			}

		});
		List actions = RegistryReader.getReader().getActions();
		// Added to the shared cached list and removed in finally, so later tests still see only
		// the three registered actions.
		actions.add(failing);
		try {
			WizardDialog dialog = open(project);
			assertFalse(((EJBPrereqPage) dialog.getCurrentPage()).performActions());
			dialog.close();
		} finally {
			actions.remove(failing);
		}
		// No build output means the failure stopped the run before javac ran.
		assertFalse(built(project));
		assertTrue(_log.toString(), _log.indexOf("failed on the project P.") > 0);
		assertTrue(_log.indexOf("failure of the test action") > 0);
	}

	@Test
	public void testCircularPrereqsAreLogged() {
		EJBPrereqAction a = new EJBPrereqAction();
		a.setPluginId("a");
		a.addPrereq("b", true);
		EJBPrereqAction b = new EJBPrereqAction();
		b.setPluginId("b");
		b.addPrereq("a", true);
		// The result is not checked; the test only expects the cycle to be logged.
		a.compareTo(b);
		assertTrue(_log.toString(), _log.indexOf(
				"The prerequisite actions a and b require each other.") >= 0);
	}

}
