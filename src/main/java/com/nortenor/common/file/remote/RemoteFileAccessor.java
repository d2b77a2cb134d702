/*
 * Connects to a remote file service over RMI and exposes its operations as plain local calls for
 * RemoteFile and file-chooser code. Each method forwards to the looked-up stub. If there is no
 * stub, or the call throws RemoteException, the error is printed and a fallback such as false,
 * null, 0 or 1 is returned instead of an exception. A table from path to RemoteFile is filled by
 * listRoots, getFiles, getHomeDirectory, getDefaultDirectory and getParentDirectory, and getChild
 * and getParentDirectory read it, so repeated navigation reuses the same objects. Changing the
 * host or root clears that table and the cached home and default directories.
 */
package com.nortenor.common.file.remote;

import java.io.File;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;

public class RemoteFileAccessor {

	/**
	 * The RMI stub. It is null until a lookup succeeds and after a failed one, and while null
	 * every forwarding method returns its fallback.
	 */
	private RemoteFileSystem fileSystem = null;
	private String hostAddress = null;
	/**
	 * Keyed by the RemoteFile path string. It is replaced with a fresh table on a host or root
	 * change and is never trimmed otherwise.
	 */
	private Hashtable fileTable = null;
	
    private RemoteFile homeDirectory = null;
	private RemoteFile defaultDirectory = null;

	/**
	 * Looks up the stub at once; a null host leaves the accessor without a stub.
	 */
	public RemoteFileAccessor(String hostAddress) {
		super();
	    setHostAddress(hostAddress);
	}

	public String getHostAddress() {
		return this.hostAddress;
	}
	
	public void setHostAddress(String hostAddress) {
		if(hostAddress != null && !hostAddress.equals(this.hostAddress)) {
			this.hostAddress = hostAddress;
			fileTable = new Hashtable();
			homeDirectory = null;
  			defaultDirectory = null;

			try {
				fileSystem = (RemoteFileSystem)Naming.lookup("rmi://"+hostAddress+":"+RemoteFileSystem.DEFAULT_PORT+"/RemoteFileSystem");
			} catch (Exception e) {
				System.err.println("FileUpdateServer를 lookup 하는중 에러가 발생했습니다.");
				System.err.println(e);
				// The old server's stub must not answer for the new host.
				fileSystem = null;
			}
		}
	}
	
	/**
	 * Does nothing without a stub. The caches are cleared before the remote call, so they stay
	 * cleared even if setRoot then throws.
	 */
	public void setRoot(String path) {
		if (fileSystem != null) {
			try {
			    // Home, default and the path cache are cleared before the root changes, so the
			    // next request resolves them against the new root.
			    homeDirectory = null;
			    defaultDirectory = null;
			    fileTable = new Hashtable();
				fileSystem.setRoot(path);
			} catch(RemoteException e) {
				System.err.println("Remote Method setRoot()에서 에러 발생");
				System.err.println(e);
			}
		}
	}

	/**
	 * Returns null both when the service is unavailable and when the call fails.
	 */
	public Vector list(String	path) {
		if(fileSystem == null)	return null;
		try {
			return	fileSystem.list(path);
		}
		catch(RemoteException e) {
			System.err.println("Remote Method list()에서 에러 발생");
			System.err.println(e);
			return	null;
		}
	}

	public boolean isDirectory(String	path) {
		if(fileSystem == null)	return false;
		try {
			return	fileSystem.isDirectory(path);
		}
		catch(RemoteException e) {
			System.err.println("Remote Method isDirectory()에서 에러 발생");
			System.err.println(e);
			return	false;
		}
	}

	public boolean isFile(String	path) {
		if(fileSystem == null)	return false;
		try {
			return	fileSystem.isFile(path);
		}
		catch(RemoteException e) {
			System.err.println("Remote Method isFile()에서 에러 발생");
			System.err.println(e);
			return	false;
		}
	}
	
	public boolean canRead(String	path) {
		if(fileSystem == null)	return false;
		try {
			return	fileSystem.canRead(path);
		}
		catch(RemoteException e) {
			System.err.println("Remote Method canRead()에서 에러 발생");
			System.err.println(e);
			return	false;
		}
	}

	public boolean canWrite(String	path) {
		if(fileSystem == null)	return false;
		try {
			return	fileSystem.canWrite(path);
		}
		catch(RemoteException e) {
			System.err.println("Remote Method canWrite()에서 에러 발생");
			System.err.println(e);
			return	false;
		}
	}

	/**
	 * Returns 0 when the service is unavailable or the call fails.
	 */
	public long lastModified(String	path) {
		if(fileSystem == null)	return 0;
		try {
			return	fileSystem.lastModified(path);
		}
		catch(RemoteException e) {
			System.err.println("Remote Method lastModified()에서 에러 발생");
			System.err.println(e);
			return	0;
		}
	}
	
	/**
	 * Falls back to 1, not 0, when the service is unavailable or the call fails.
	 */
	public long length(String	path) {
		if(fileSystem == null)	return 1;
		try {
			return	fileSystem.length(path);
		}
		catch(RemoteException e) {
			System.err.println("Remote Method length()에서 에러 발생");
			System.err.println(e);
			return	1;
		}
	}

	public boolean mkdir(String	path) {
		if(fileSystem == null)	return false;
		try {
			return	fileSystem.mkdir(path);
		}
		catch(RemoteException e) {
			System.err.println("Remote Method mkdir()에서 에러 발생");
			System.err.println(e);
			return	false;
		}
	}
	
	/**
	 * Wraps the server's canonical File in a RemoteFile tied to this accessor, keeping only its
	 * path; the result is not cached.
	 */
	public RemoteFile getCanonicalFile(File file) {
		if(fileSystem == null)	return null;
		try {
			file = fileSystem.getCanonicalFile(file);
			if(file == null) return null;
			return	new RemoteFile(this, file.getPath());
		}
		catch(RemoteException e) {
			System.err.println("Remote Method getCanonicalFile()에서 에러 발생");
			System.err.println(e);
			return null;
		}
	}

	public boolean renameTo(File sFile, File dFile) {
		if(fileSystem == null)	return false;
		try {
			return	fileSystem.renameTo(sFile.getPath(), dFile.getPath());
		}
		catch(RemoteException e) {
			System.err.println("Remote Method renameTo()에서 에러 발생");
			System.err.println(e);
			return	false;
		}
	}

	/**
	 * Each root is wrapped and stored in the path table under its own path, replacing any earlier
	 * entry for it.
	 */
	public RemoteFile[] listRoots() {	
		
		if (fileSystem == null)
			return null;
		
		try {

			File[] roots = fileSystem.listRoots();
			
			if (roots == null)
				return null;

			RemoteFile[] remoteFiles = new RemoteFile[roots.length];
			
			for (int i = 0; i < roots.length; i++) {
				RemoteFile file = new RemoteFile(this, roots[i]);
				remoteFiles[i] = file;
				fileTable.put(file.getPath(), file);
			}

			return remoteFiles;
			
		} catch (RemoteException e) {
			System.err.println("Remote Method listRoots()에서 에러 발생");
			System.err.println(e);
			return null;
		}
	}
	
	public ImageIcon getImageIcon(String file) {

		if (fileSystem == null)
			return null;
		
		try {
		
		    return	fileSystem.getImageIcon(file);
	    }
		catch(RemoteException e) {
			System.err.println("Remote Method getImageIcon()에서 에러 발생");
			System.err.println(e);
			return	null;
		}
	}

	public boolean isRoot(File f) {
		
		if (fileSystem == null)
			return false;
		
		try {
			return fileSystem.isRoot(f);
		} catch(RemoteException e) {
			System.err.println("Remote Method isRoot()에서 에러 발생");
			System.err.println(e);
			return false;
		}
	}

	/**
	 * Returns a boxed result; the fallback is Boolean false.
	 */
	public Boolean isTraversable(File f) {
		if (fileSystem == null)
			return new Boolean(false);
		
		try {

			return fileSystem.isTraversable(f);
		} catch(RemoteException e) {
			System.err.println("Remote Method isTraversable()에서 에러 발생");
			System.err.println(e);
			return new Boolean(false);
		}
	}

	public boolean isParent(File folder, File child) {
		if (fileSystem == null)
			return false;
		
		try {

			return fileSystem.isParent(folder, child);
		} catch(RemoteException e) {
			System.err.println("Remote Method isParent()에서 에러 발생");
			System.err.println(e);
			return false;
		}
	}
	
	/**
	 * Checks the table first under parent path + backslash + fileName, so parent "C:\dir" with
	 * "a.txt" looks up "C:\dir\a.txt". On a miss, or with a null parent, it asks the server, and
	 * that answer is not added to the table.
	 */
	public RemoteFile getChild(File parent, String fileName) {
		
		
		if (parent != null) {
			String pathAndName = parent.getPath() + RemoteFile.remote_separatorChar + fileName;
	   		RemoteFile file = (RemoteFile)fileTable.get(pathAndName);
	   		if (file != null)
	   			return file;
		}

		
		if (fileSystem == null)
			return null;
		
		try {

			File file = fileSystem.getChild(parent, fileName);

			if (file == null)
				return null;

			return new RemoteFile(this, file.getPath());
		} catch(RemoteException e) {
			System.err.println("Remote Method getChild()에서 에러 발생");
			System.err.println(e);
			return null;
		}
	}

	public boolean isFileSystem(File f) {
		if (fileSystem == null)
			return false;
		
		try {

			return fileSystem.isFileSystem(f);
		} catch(RemoteException e) {
			System.err.println("Remote Method isFileSystem()에서 에러 발생");
			System.err.println(e);
			return false;
		}
	}

	public RemoteFile   createNewFolder(File containingDir) {
		if (fileSystem == null)
			return null;
		
		try {

			File file = fileSystem.createNewFolder(containingDir);
			if (file == null)
				return null;

			return new RemoteFile(this, file.getPath());
		} catch(RemoteException e) {
			System.err.println("Remote Method createNewFolder()에서 에러 발생");
			System.err.println(e);
			return null;
		}
	}
	
	public boolean isHiddenFile(File file) {
		if (fileSystem == null)
			return false;
		
		try {

			return fileSystem.isHiddenFile(file);
		} catch(RemoteException e) {
			System.err.println("Remote Method isHiddenFile()에서 에러 발생");
			System.err.println(e);
			return false;
		}
	}

	public boolean isFileSystemRoot(File dir) {
		
		if (fileSystem == null)
			return false;
		
		try {

			return fileSystem.isFileSystemRoot(dir);
		} catch(RemoteException e) {
			System.err.println("Remote Method isFileSystemRoot()에서 에러 발생");
			System.err.println(e);
			return false;
		}
	}
	
	public boolean isDrive(File dir) {
		if (fileSystem == null)
			return false;
		
		try {

			return fileSystem.isDrive(dir);
		} catch(RemoteException e) {
			System.err.println("Remote Method isDrive()에서 에러 발생");
			System.err.println(e);
			return false;
		}
	}
	
	public boolean isFloppyDrive(File dir) {
		if (fileSystem == null)
			return false;
		
		try {

			return fileSystem.isFloppyDrive(dir);
		} catch(RemoteException e) {
			System.err.println("Remote Method isFloppyDrive()에서 에러 발생");
			System.err.println(e);
			return false;
		}
	}

	public boolean isComputerNode(File dir) {

		if (fileSystem == null)
			return false;
		
		try {

			return fileSystem.isComputerNode(dir);
		} catch(RemoteException e) {
			System.err.println("Remote Method isComputerNode()에서 에러 발생");
			System.err.println(e);
			return false;
		}
	}

	/**
	 * Unlike listRoots, these wrappers are not stored in the path table.
	 */
	public RemoteFile[] getRoots() {
				
		if (fileSystem == null)
			return null;
		
		try {

			File[] roots = fileSystem.getRoots();
			
			if (roots == null)
				return null;

			RemoteFile[] remoteFiles = new RemoteFile[roots.length];
			
			for (int i = 0; i < roots.length; i++) {
				RemoteFile rf = new RemoteFile(this, roots[i].getPath());
				remoteFiles[i] = rf;
			}

			return remoteFiles;
			
		} catch (RemoteException e) {
			System.err.println("Remote Method getRoots()에서 에러 발생");
			System.err.println(e);
			return null;
		}
	}
	
	/**
	 * After the first success the cached home directory is returned without a remote call. A
	 * failure leaves it null, so the next call asks again. The new object also replaces any table
	 * entry under the same path.
	 */
	public RemoteFile getHomeDirectory() {
		
		if (this.homeDirectory != null)
			return this.homeDirectory;
		
		if (fileSystem == null)
			return null;
		
		try {
	
			File file = fileSystem.getHomeDirectory();			
			if (file == null)
				return null;

			RemoteFile rf = new RemoteFile(this, file.getPath());
			this.homeDirectory = rf;

			fileTable.remove(rf.getPath());			
			fileTable.put(rf.getPath(), rf);

			return rf;
		} catch(RemoteException e) {
			System.err.println("Remote Method getHomeDirectory()에서 에러 발생");
			System.err.println(e);
			return null;
		}
	}	

	/**
	 * Cached and registered in the path table the same way as getHomeDirectory; it is cleared on a
	 * host or root change.
	 */
	public RemoteFile getDefaultDirectory() {
		
		if (this.defaultDirectory != null)
			return this.defaultDirectory;

		if (fileSystem == null)
			return null;
		
		try {

			File file = fileSystem.getDefaultDirectory();			
			if (file == null)
				return null;

			RemoteFile rf = new RemoteFile(this, file.getPath());
			this.defaultDirectory = rf;
			
			fileTable.remove(rf.getPath());			
			fileTable.put(rf.getPath(), rf);
			
			return rf;
		} catch(RemoteException e) {
			System.err.println("Remote Method getDefaultDirectory()에서 에러 발생");
			System.err.println(e);
			return null;
		}

	}

	/**
	 * The server builds the file; only its path is kept, and the result is not cached.
	 */
	public RemoteFile createFileObject(File dir, String filename) {
		
	    if (fileSystem == null)
			return null;
		
		try {
	
			File file =  fileSystem.createFileObject(dir, filename);			
			
			if (file == null)
				return null;

			return new RemoteFile(this, file.getPath());

		} catch(RemoteException e) {
			System.err.println("Remote Method createFileObject()에서 에러 발생");
			System.err.println(e);
			return null;
		}
	}
	
	public RemoteFile createFileObject(String abspath) {
		
	    if (fileSystem == null)
			return null;
		
		try {
	
			File file = fileSystem.createFileObject(abspath);			
			
			if (file == null)
				return null;

			return new RemoteFile(this, file.getPath());

		} catch(RemoteException e) {
			System.err.println("Remote Method createFileObject()에서 에러 발생");
			System.err.println(e);
			return null;
		}
	}

	/**
	 * Backs RemoteFile.getChildren. Each child wrapper replaces any table entry under the same
	 * path, so later getChild and getParentDirectory lookups return these newest objects rather
	 * than older instances with their stale cached attributes.
	 */
	public RemoteFile[] getFiles(RemoteFile parent, boolean useFileHiding) {
		
	    if (fileSystem == null)
			return null;
		
		try {

			File[] files = fileSystem.getFiles(parent, useFileHiding);
			
			if (files == null)
				return null;

			RemoteFile[] remoteFiles = new RemoteFile[files.length];
			
			for (int i = 0; i < files.length; i++) {
				RemoteFile rf = new RemoteFile(this, files[i].getPath());
				remoteFiles[i] = rf;
				
				fileTable.remove(rf.getPath());
				fileTable.put(rf.getPath(),rf);
			}

			return remoteFiles;
			
		} catch (RemoteException e) {
			System.err.println("Remote Method getFiles()에서 에러 발생");
			System.err.println(e);
			return null;
		}
	}

	/**
	 * Prints dir to standard output, then looks up dir.getParent() in the table. For a RemoteFile
	 * that is the text before the last backslash, so "C:\dir\a.txt" looks up "C:\dir". On a miss
	 * the server is asked, and its answer is wrapped and cached.
	 */
	public RemoteFile getParentDirectory(File dir) {

		if (dir != null) {
			System.out.println(dir);
			String parentPath = dir.getParent();
			if (parentPath != null) {
				RemoteFile file = (RemoteFile)fileTable.get(parentPath);
		   		if (file != null)
		   			return file;
			}
		}
		
	    if (fileSystem == null)
			return null;
		
		try {

			File parent = fileSystem.getParentDirectory(dir);
			if (parent == null)
				return null;
			
			RemoteFile resultFile = new RemoteFile(this, parent.getPath());
			
			fileTable.remove(resultFile.getPath());
			fileTable.put(resultFile.getPath(), resultFile);
			
			return resultFile;

		} catch(RemoteException e) {
			System.err.println("Remote Method getParentDirectory()에서 에러 발생");
			System.err.println(e);
			return null;
		}
	}

	/**
	 * Wraps the server's root file by its path; the result is not cached.
	 */
	public RemoteFile	createFileSystemRoot(File f) {
		if(fileSystem == null) return null;
		try {

			File file = fileSystem.createFileSystemRoot(f);
			return	new RemoteFile(this, file.getPath());
		} catch(RemoteException e) {
			System.err.println("Remote Method createFileSystemRoot()에서 에러 발생");
			System.err.println(e);
			return null;
		}
	}

}
