/*
 * Supplies a chooser's per-file display data for remote files: the name comes from the File object
 * itself, description, type description and icon are always null, and only traversability goes
 * through the shared accessor.
 */
package com.nortenor.common.file.remote;

import java.io.File;

import javax.swing.Icon;
import javax.swing.filechooser.FileView;

public class RemoteFileView extends FileView {
    
	RemoteFileAccessor fileAccessor = null;
	
	public RemoteFileView(RemoteFileAccessor fileAccessor) {
		this.fileAccessor = fileAccessor;
	}

    /** Returns the filename. It is a file on the remote host.*/
    public String getName(File f) {    
        return f.getName();
    }

    public String getDescription(File f) {
        return null;
    }

    public String getTypeDescription(File f) {
        return null;
    }

    public Icon getIcon(File f) {
        return null;
    }

    public Boolean isTraversable(File f) {
        return fileAccessor.isTraversable(f);
    }
}
