/*
 * Stand-in for the maker's validation framework (com.ibm.etools.validate),
 * which no registry serves: runs the enabled validators of a project. The XML
 * validator puts an error marker on each .xml file that is not well formed.
 */
package com.ibm.etools.validate;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class EnabledValidatorsOperation implements IWorkspaceRunnable {

	private IProject _project = null;

	/**
	 * @param context unused by this stand-in
	 */
	public EnabledValidatorsOperation(IProject project, Object context) {
		_project = project;
	}

	public void run(IProgressMonitor monitor) throws CoreException {
		if (!ValidatorManager.getManager().getEnabledValidators(_project)
				.contains(ValidatorManager.XML_VALIDATOR))
			return;
		_project.accept(new IResourceVisitor() {

			public boolean visit(IResource resource) throws CoreException {
				if (resource.getType() == IResource.FILE
						&& "xml".equals(resource.getFileExtension())) //$NON-NLS-1$
					validateXML((IFile) resource);
				return true;
			}

		});
	}

	private void validateXML(IFile file) throws CoreException {
		file.deleteMarkers(IMarker.PROBLEM, false, IResource.DEPTH_ZERO);
		InputStream contents = file.getContents();
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(contents,
					new DefaultHandler());
		} catch (SAXParseException exc) {
			file.createMarker(IMarker.PROBLEM).setAttributes(
					new String[] { IMarker.SEVERITY, IMarker.MESSAGE,
							IMarker.LINE_NUMBER },
					new Object[] { new Integer(IMarker.SEVERITY_ERROR),
							exc.getMessage(), new Integer(exc.getLineNumber()) });
		} catch (Exception exc) {
			throw new CoreException(new Status(IStatus.ERROR,
					"com.ibm.etools.validate", exc.toString(), exc)); //$NON-NLS-1$
		}
	}

}
