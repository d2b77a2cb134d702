/*
 * Presents a path on a remote machine as a java.io.File, so File-based code can browse it. Paths
 * use a backslash separator and are split locally to get the name and parent. Attributes,
 * children, parent lookup, renames and icons come through one accessor held in a static field that
 * every instance shares. All attributes are fetched together on first demand by exists() and kept
 * for the life of the object, and children are fetched once and kept the same way. Creation and
 * modification methods return false without contacting the remote side.
 */
package com.nortenor.common.file.remote;

import java.awt.Image;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Vector;

import javax.swing.ImageIcon;

public class RemoteFile extends File {

    public static final char remote_separatorChar='\\';
    public static final String remote_separator =   "\\";

    /**
     * Set only while it is still null, so every instance shares the accessor from the first
     * constructor call that supplied one, and accessors passed later are ignored.
     */
    private	static	RemoteFileAccessor	fileAccessor = null;

    /**
     * Holds the remote path that every method here uses; the File superclass only receives the
     * constructor's first string.
     */
    private String path;
    private transient File[] children = null;
    private transient RemoteFile parentFile = null;

    /**
     * Becomes true after the first exists() call; the fields below only hold real values after
     * that and are never refreshed.
     */
    private boolean checked = false;
    private boolean isdirectory = false;
    private boolean isfile = false;
    private boolean canread = false;
    private boolean canwrite = false;
    private boolean ishidden = false;
    private long lastModified;
    private long length;

    public RemoteFile(RemoteFileAccessor fileAccessor, String path) {
        super(path);
        if(this.fileAccessor == null) {
        	this.fileAccessor =	fileAccessor;
        }
		this.path = path;
    }

    /**
     * Joins parent and child with one backslash unless the parent already ends in one: parent
     * "C:\dir" and child "a.txt" give "C:\dir\a.txt", while parent "C:\" gives "C:\a.txt". With a
     * null parent the path is just the child.
     */
    public RemoteFile(RemoteFileAccessor fileAccessor, String parent, String child) {
        this(fileAccessor, parent != null ? parent : child);

        if (parent != null) {
            if (parent.length() > 0 &&
                parent.charAt(parent.length()-1) == remote_separatorChar)
					   this.path += child;
	  		else this.path = this.path + remote_separatorChar + child;
	    }
	    else this.path = child;
    }

    public RemoteFile(RemoteFileAccessor fileAccessor, File file) {
   		this(fileAccessor, file.getPath());
    }

    /**
     * Takes the text after the last backslash: "C:\dir\a.txt" gives "a.txt", "C:\" gives an empty
     * name, and a path with no backslash is returned whole.
     */
    public String getName() {
        int index = path.lastIndexOf(remote_separatorChar);
        if (index != -1) return path.substring(index + 1);
        return path;
    }

    /**
     * Takes the text before the last backslash, so "C:\dir\a.txt" gives "C:\dir" and "C:\" gives
     * "C:". Returns null when there is no backslash.
     */
    public String getParent() {
        int index = path.lastIndexOf(remote_separatorChar);
        if(index != -1)	return path.substring(0, index);
        return null;
    }

    /**
     * Resolved through the accessor, which may return an instance it already cached rather than
     * building one from getParent().
     */
    public File getParentFile() {
        return fileAccessor.getParentDirectory(this);
    }

    public String getPath() {
        return path;
    }

    /**
     * Paths are passed to the remote side as they are, so the absolute and canonical forms below
     * are the path itself.
     */
    public boolean isAbsolute() {
        return false;
    }

    public String getAbsolutePath() {
        return path;
    }

    public File getAbsoluteFile() {
        return this;
    }

    public String getCanonicalPath() {
        return path;
    }

    public File getCanonicalFile() throws IOException {
        return this;
    }


    /**
     * Each attribute getter triggers exists() once, and that call loads every attribute in a
     * single pass.
     */
    public boolean canRead() {
		if(!checked) exists();
		return canread;
    }

    public boolean canWrite() {
		if(!checked) exists();
        return canwrite;
    }

    /**
     * Makes seven accessor calls on the first invocation. When the remote side is unavailable
     * these yield false, 0 and 1, so the object reports itself as missing, and it keeps doing so
     * because checked is set either way.
     */
    public boolean exists() {
		if(!checked) {
			isdirectory = fileAccessor.isDirectory(path);
		    isfile = fileAccessor.isFile(path);
		    canread = fileAccessor.canRead(path);
		    canwrite = fileAccessor.canWrite(path);
		    ishidden = fileAccessor.isHiddenFile(this);
	    	lastModified = fileAccessor.lastModified(path);
	    	length = fileAccessor.length(path);
		}
		checked = true;
		return isdirectory || isfile;
    }

    public boolean isDirectory() {
		if(!checked) exists();
	    return isdirectory;
    }

    public boolean isFile() {
		if(!checked) exists();
	    return isfile;
    }

    public boolean isHidden() {
		if(!checked) exists();
	    return ishidden;
    }

    public long lastModified() {
		if(!checked) exists();
	    return lastModified;
    }

    public long length() {
		if(!checked) exists();
	    return length;
    }

    public boolean createNewFile() throws IOException {
    	return false;
    }

    public String[] list() {
    	return list(null);
    }

    /**
     * Loads the children with hidden files removed if none are cached yet. A null result from the
     * accessor leaves children null, and an empty array is returned. The filter sees only each
     * child's name.
     */
    public String[] list(FilenameFilter filter) {
		if(children == null) getChildren(true);

		Vector vec = new Vector();
		if(children != null) {
	    	for (int i=0; i<children.length; i++) {
		    	String name = children[i].getName();
				if (filter == null || filter.accept(this, name))
		    		vec.addElement(name);
			}
		}
		String[] retFiles = new String[vec.size()];
		vec.copyInto(retFiles);
		return retFiles;
    }

    public File[] listFiles() {
	    return listFiles((FilenameFilter) null);
    }

    /**
     * Filters the same way as list(FilenameFilter), but returns the child objects themselves in a
     * RemoteFile array.
     */
    public File[] listFiles(FilenameFilter filter) {
	    if(children == null) getChildren(true);
		Vector vec = new Vector();
		if(children != null) {
	    	for (int i=0; i<children.length; i++) {
		    	String name = children[i].getName();
				if (filter == null || filter.accept(this, name))
	             vec.addElement(children[i]);
			}
		}
		RemoteFile[] retFiles = new RemoteFile[vec.size()];
		vec.copyInto(retFiles);
		return retFiles;
    }

    public boolean mkdir() {
        return false;
    }

    public boolean mkdirs() {
        return false;
    }

    public boolean renameTo(File dest) {
        return fileAccessor.renameTo(this, dest);
    }

    public boolean setLastModified(long time) {
        return false;
    }

    /**
     * Static, so it needs some RemoteFile to have been built with an accessor first; until then
     * fileAccessor is null.
     */
    public static File[] listRoots() {
        return fileAccessor.listRoots();
    }

    /**
     * Calls exists() first, which may make remote calls. It then compares this path with
     * obj.toString(); for a File that is its getPath(), so two RemoteFile objects are equal when
     * their paths match exactly, case included.
     */
    public boolean equals(Object obj) {
        if(!checked) exists();
        if (obj == null) {
            if (this.path == null) return true;
            else return false;
        }
        else return this.path.equals(obj.toString());
    }

    public int hashCode() {
        return path.hashCode();
    }


    public String getDisplayName() {
        return getName();
    }

    public String getFolderType() {
        return (isDirectory() ? "Dir" : "File");
    }

    public Image getIcon(boolean c) {
        return null;
    }

    public static boolean isFileSystemRoot(RemoteFile f) {
        return fileAccessor.isFileSystemRoot(f);
    }

    public ImageIcon getImageIcon() {
        return fileAccessor.getImageIcon(this.path);
    }

    /**
     * The flag only matters on the first call; later calls return the cached array whatever flag
     * they pass.
     */
    public File[] getChildren(boolean removeHiddenFiles) {
        if (children == null)
            children = fileAccessor.getFiles(this, removeHiddenFiles);
        return children;
    }

}
