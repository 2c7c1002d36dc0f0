/*
 * Base class for the UI tests. Before each test it attaches a listener to the plugin's log and
 * turns autobuild off. After each test it closes all editors without saving and deletes every
 * project. Helpers create fixture projects, open editors holding unsaved text, and read the two
 * effects the tests check: a compiled Hello.class and problem markers on bad.xml.
 */
package com.ibm.etools.ejb.incrementalSupport.tests;

import com.ibm.etools.ejbdeploy.plugin.EJBDeployPlugin;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.texteditor.ITextEditor;
import org.junit.After;
import org.junit.Before;

/**
 * Workspace projects, dirty editors and the plugin's log for the tests.
 */
public abstract class WorkbenchTest {

	protected static final IWorkspace WORKSPACE = ResourcesPlugin.getWorkspace();

	/**
	 * One buffer per test instance. Each logged status appends its message, then its exception,
	 * each on its own line; a null exception appends the text null.
	 */
	protected final StringBuffer _log = new StringBuffer();

	private final ILogListener _logListener = new ILogListener() {

		public void logging(IStatus status, String plugin) {
			_log.append(status.getMessage()).append('\n')
					.append(status.getException()).append('\n');
		}

	};

	@Before
	public void setUp() throws CoreException {
		EJBDeployPlugin.getDefault().getLog().addLogListener(_logListener);
		IWorkspaceDescription description = WORKSPACE.getDescription();
		// With autobuild off, bin/Hello.class appears only when something builds explicitly, so
		// built() tells whether javac ran.
		description.setAutoBuilding(false);
		WORKSPACE.setDescription(description);
	}

	@After
	public void tearDown() throws CoreException {
		EJBDeployPlugin.getDefault().getLog().removeLogListener(_logListener);
		// Passing false discards unsaved text without prompting. Deleting the root with force also
		// removes the contents on disk, so the next test can create P again.
		activePage().closeAllEditors(false);
		WORKSPACE.getRoot().delete(true, true, null);
	}

	protected static IWorkbenchPage activePage() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	/**
	 * Creates a project with src/Hello.java and src/bad.xml, which is not well
	 * formed; a Java project builds src into bin.
	 */
	protected static IProject createProject(String name, boolean java)
			throws CoreException {
		IProject project = WORKSPACE.getRoot().getProject(name);
		project.create(null);
		project.open(null);
		project.getFolder("src").create(true, true, null);
		project.getFile("src/Hello.java").create(
				new ByteArrayInputStream("class Hello {}".getBytes()), true, null);
		project.getFile("src/bad.xml").create(
				new ByteArrayInputStream("<ejb-jar>".getBytes()), true, null);
		if (java) {
			IProjectDescription description = project.getDescription();
			// Only Java projects get the Java nature. The others let the tests check that javac
			// skips a project without the Java builder.
			description.setNatureIds(new String[] { JavaCore.NATURE_ID });
			project.setDescription(description, null);
			// The JDK's jrt-fs.jar is put on the classpath so that Hello compiles into bin.
			JavaCore.create(project).setRawClasspath(new IClasspathEntry[] {
					JavaCore.newSourceEntry(project.getFullPath().append("src")),
					JavaCore.newLibraryEntry(new Path(System.getProperty("java.home")
							+ "/lib/jrt-fs.jar"), null, null) },
					project.getFullPath().append("bin"), null);
		}
		return project;
	}

	protected static boolean built(IProject project) {
		return project.getFile("bin/Hello.class").exists();
	}

	protected static int markers(IProject project) throws CoreException {
		// Counts only markers of exactly the problem type on bad.xml itself, without subtypes or
		// children; its unclosed root element gets one from validation.
		return project.getFile("src/bad.xml").findMarkers(IMarker.PROBLEM, false,
				IResource.DEPTH_ZERO).length;
	}

	/**
	 * @return a text editor on the file whose document holds the text, unsaved
	 */
	protected static ITextEditor openDirtyEditor(IFile file, String text)
			throws CoreException {
		ITextEditor editor = (ITextEditor) IDE.openEditor(activePage(), file,
				"org.eclipse.ui.DefaultTextEditor");
		// Setting the document text makes the editor dirty without changing the file on disk.
		editor.getDocumentProvider().getDocument(editor.getEditorInput()).set(text);
		return editor;
	}

}
