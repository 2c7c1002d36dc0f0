/*
 * Runs each prerequisite action directly on a project with a progress monitor, as the page runs
 * them. Checks cover javac's build output, which editors get saved, validator markers and the
 * exception kept on the action. The run helper clears a shared buffer and records into it the
 * sub-task names the action reports.
 */
package com.ibm.etools.ejb.incrementalSupport.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.etools.ejb.incrementalSupport.actions.AllValidatorsOperation;
import com.ibm.etools.ejb.incrementalSupport.actions.FlushEditorOperation;
import com.ibm.etools.ejb.incrementalSupport.actions.JavacOperation;
import com.ibm.etools.ejb.incrementalSupport.ui.IEJBPrereqRunnable;
import com.ibm.etools.validate.ValidatorManager;

import java.io.InputStream;
import java.util.Collections;
import java.util.Scanner;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.ui.texteditor.ITextEditor;
import org.junit.Test;

/**
 * The three prerequisite actions, run as the page runs them.
 */
public class PrereqOperationsTest extends WorkbenchTest {

	/**
	 * Static and cleared on each run, so it holds only the sub-tasks of the latest run.
	 */
	private static final StringBuffer TASKS = new StringBuffer();

	private static IEJBPrereqRunnable run(IEJBPrereqRunnable action,
			IProject project) throws Exception {
		action.setProject(project);
		TASKS.setLength(0);
		action.run(new NullProgressMonitor() {

			public void subTask(String name) {
				TASKS.append(name);
			}

		});
		return action;
	}

	@Test
	public void testJavacBuildsTheJavaProject() throws Exception {
		IProject project = createProject("P", true);
		run(new JavacOperation(), project);
		assertTrue(built(project));
	}

	@Test
	public void testJavacLogsAndSkipsNoProjectOrNoJavaBuilder() throws Exception {
		// A null project and a project without the Java nature must each only log a message, not
		// throw.
		run(new JavacOperation(), null);
		assertTrue(_log.indexOf("Cannot javac because the IProject is null") >= 0);
		run(new JavacOperation(), createProject("P", false));
		assertTrue(_log.indexOf("this project does not use the java builder") > 0);
	}

	@Test
	public void testFlushSavesTheDirtyEditorsOfTheProjectOnly() throws Exception {
		IFile file = createProject("P", false).getFile("src/Hello.java");
		ITextEditor editor = openDirtyEditor(file, "class Hello { int saved; }");
		IProject other = createProject("Q", false);
		// A dirty editor in a second project shows that only editors of the given project are
		// saved.
		ITextEditor otherEditor = openDirtyEditor(other.getFile("src/Hello.java"), "");
		run(new FlushEditorOperation(), file.getProject());
		assertFalse(editor.isDirty());
		InputStream contents = file.getContents();
		assertEquals("class Hello { int saved; }", new Scanner(contents).nextLine());
		contents.close();
		// With one dirty editor in P, the monitor saw exactly one sub-task, Saving Hello.java.
		assertEquals("Saving Hello.java", TASKS.toString());
		assertTrue(otherEditor.isDirty());
	}

	@Test
	public void testAllValidatorsRunAndTheEnabledSetIsRestored() throws Exception {
		IProject project = createProject("P", false);
		// Starts with no validators enabled yet expects one marker, so the action must enable all
		// validators for its run and then restore the empty set.
		ValidatorManager.getManager().setEnabledValidators(project,
				Collections.EMPTY_SET, null);
		IEJBPrereqRunnable action = run(new AllValidatorsOperation(), project);
		assertNull(action.getException());
		assertEquals(1, markers(project));
		assertTrue(ValidatorManager.getManager().getEnabledValidators(project).isEmpty());
	}

	@Test
	public void testAllValidatorsFailureIsKeptForItsRunOnly() throws Exception {
		// A handle to a project that was never created, so the run fails and the action keeps a
		// CoreException.
		IProject missing = WORKSPACE.getRoot().getProject("missing");
		IEJBPrereqRunnable action = run(new AllValidatorsOperation(), missing);
		assertTrue(action.getException() instanceof CoreException);
		// Running the same action again on a real project must clear the earlier exception.
		run(action, createProject("P", false));
		assertNull(action.getException());
	}

}
