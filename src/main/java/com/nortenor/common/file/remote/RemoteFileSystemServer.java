/*
 * Serves the remote file interface over RMI: the constructor creates a registry on DEFAULT_PORT,
 * binds this object and starts a thread that waits until terminate is called. Path-taking calls
 * reject any name whose canonical path falls outside the current root, answering false, 0, null or
 * an empty array instead. FileSystemView-style calls rebuild incoming RemoteFile arguments as
 * plain File objects from their paths and hand them to a local FileSystemView. setRoot moves the
 * current root into a user subfolder of the base, and later checks use that narrower root.
 */
package com.nortenor.common.file.remote;

import java.io.File;
import java.io.IOException;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileSystemView;

/**
 * 원격 파일 시스템이 실제 구현되는 서버
 */
public class RemoteFileSystemServer extends UnicastRemoteObject
    implements RemoteFileSystem, Runnable {
    
    private Registry registry;
    /**
     * Fixed base directory; setRoot accepts a user folder only if its canonical path stays under
     * it.
     */
    private String rootDirectory;    
    private File rootFile;
	/**
	 * Current root as a path string; starts equal to the base and moves with setRoot, and every
	 * root check and comparison below uses it.
	 */
	private String root;
	/**
	 * Read and written only inside the synchronized isTerminate and terminate, which share this
	 * object's monitor for wait and notify.
	 */
	private boolean isTerminate = false;
	private FileSystemView fileSystemView = null;
	
    public RemoteFileSystemServer() throws RemoteException {
        super();
        // Throws RemoteException out of the constructor if the registry cannot be created, so main
        // reports the failure and nothing is bound.
        registry=LocateRegistry.createRegistry(DEFAULT_PORT);
        
        rootDirectory= "c:\\inetpub\\wwwroot";
        root = rootDirectory;
        
        // RMI를 위한 SecurityManager생성
        if (System.getSecurityManager() == null) {
            System.setSecurityManager(new RMISecurityManager());
        }
        
        // Set before the server is bound, so a client that calls at once finds them.
        rootFile = new File(root);
        
        // Uses the platform FileSystemView of a local JFileChooser; the delegating methods below
        // answer through it.
        fileSystemView = new JFileChooser().getFileSystemView();
        
        try {
            // A binding failure is only logged, and construction goes on to start the thread
            // below.
            registry.rebind("RemoteFileSystem", this);
            System.out.println("RemoteFileSystemServer\uac00 \uac00\ub3d9\ub418\uc5c8\uc2b5\ub2c8\ub2e4.");
        } catch(Exception e) {
            System.err.println("RemoteFileSystemServer \uae30\ub3d9 \uc911 \uc5d0\ub7ec \ubc1c\uc0dd");
            System.err.println(e);
        }
        
        new Thread(this).start();
    }
    
	public void setRoot(String userID) {
		// Builds the candidate from the base, not the current root, so a second setRoot moves to a
		// sibling folder instead of nesting.
		String candidate = rootDirectory + "\\" + userID;
		if (!isUnderBase(rootDirectory, new File(candidate))) {
			// A rejected ID leaves root and rootFile as they were; for example .. canonicalizes
			// above the base and changes nothing.
			return;
		}
		root = candidate;
		rootFile = new File(root);
		System.out.println("rootFile : " + rootFile);
	}
	
	/**
	 * A path passes if its canonical form equals the base or starts with the base plus a
	 * separator. Example: with base c:\inetpub\wwwroot, c:\inetpub\wwwroot\a\..\..\x becomes
	 * c:\inetpub\x and fails, and c:\inetpub\wwwrootX fails because the separator is required. Any
	 * IOException counts as outside.
	 */
	private boolean isUnderBase(String baseDirectory, File file) {
		try {
			String base = new File(baseDirectory).getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.equals(base) || path.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * A null name means the current root itself; paths outside the root give null, which each
	 * caller below turns into false, 0 or null.
	 */
	private File toFile(String filename) {
		File file = (filename == null) ? rootFile : new File(filename);
		return isUnderBase(root, file) ? file : null;
	}
    
    public File[] getRoots() {
    	File[] files = rootFile.listFiles();
		
		// 사용자 이름을 가진 폴더가 있냐 없냐 판단
		// 폴더가 있으면 홈디렉토리가 됨
    	if (files != null) {
			Vector vector = new Vector();
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					vector.add(files[i]);
				}
			}
			
			// Exactly one subdirectory yields null rather than a one-element array; none yields an
			// empty array, and an unlistable root leaves files null for the return.
			if (vector.size() == 1) {
				return null;
			}
			
			files = new File[vector.size()];
			vector.copyInto(files);
		}
		
		return files;
    }
    
    // File 클래스 메쏘드
    public Vector list(String pathname) throws RemoteException {
        // Returns bare entry names in File.list order; null when the path is outside the root or
        // File.list returns null, as for a non-directory.
        File file = toFile(pathname);
        if (file == null) {
            return null;
        }
        String[] list = file.list();
        
        if (list != null) {
            Vector items = new Vector();
            
            for (int i = 0; i < list.length; i ++) {
                items.addElement(list[i]);
            }
            return items;
        } else {
            return null;
        }
    }
    
    public boolean isDirectory(String filename) throws RemoteException {
        File file = toFile(filename);
        
        return file != null && file.isDirectory();
    }
    
    public boolean isFile(String filename) throws RemoteException {
        File file = toFile(filename);
        
        return file != null && file.isFile();
    }
    
    public boolean canRead(String filename) throws RemoteException {
        File file = toFile(filename);
        
        return file != null && file.canRead();
    }
    
    public boolean canWrite(String filename) throws RemoteException {
        File file = toFile(filename);
        
        return file != null && file.canWrite();
    }
    
    public long lastModified(String filename) throws RemoteException {
        File file = toFile(filename);
        
        // Outside-root paths report 0, the same value File.lastModified gives for a missing file.
        return file == null ? 0L : file.lastModified();
    }
    
    public long length(String filename) throws RemoteException {
        File file = toFile(filename);
        
        return file == null ? 0L : file.length();
    }
    
    public boolean mkdir(String filename) throws RemoteException {
        File file = toFile(filename);

        return file != null && file.mkdir();
    }
    
    public boolean isFileSystemRoot(RemoteFile file) {
        return false;
    }
    
    /**
     * Loads the image on the server and returns the icon to the client by serialization; null when
     * the path is outside the root or loading throws.
     */
    public ImageIcon getImageIcon(String filename) {
        ImageIcon icon = null;
        File f = new File(filename);
        if (!isUnderBase(root, f)) {
            return null;
        }
        
        try {
            icon = new ImageIcon(f.toURL());
        } catch(Exception e) {
            System.err.println(e);
        }
        return icon;
    }
    
    public File getCanonicalFile(File f) {
        File file = null;
        
        // RemoteFile arguments are rebuilt as plain File objects from their path; other File types
        // are used as given after a log line, and the methods below follow the same pattern.
        if (f instanceof RemoteFile) {
            f = new File(f.getPath());
        } else {
            System.out.println("getCanonicalFile()\uc5d0\uc11c \uc5d0\ub7ec");
        }
        
        try {
            file = f.getCanonicalFile();
        } catch(IOException e) {
            System.err.println("getCanonicalFile()\uc5d0\uc11c \uc5d0\ub7ec");
            System.err.println(e);
        }
        return file;
    }
    
    public boolean renameTo(String oldFilename, String newFilename) {
        
        File oldFile = new File(oldFilename);
        File newFile = new File(newFilename);
        // Both names must resolve inside the root, otherwise nothing is renamed.
        if (!isUnderBase(root, oldFile) || !isUnderBase(root, newFile)) {
            return false;
        }
        
        return oldFile.renameTo(newFile);
    }
    
    
    // FileSystemView 클래스 메쏘드
    public File[] listRoots() {
		// Unlike getRoots, a single subdirectory gives a one-element array; null only when the
		// root cannot be listed.
		File[] files = rootFile.listFiles();
    	
    	if (files != null) {
			Vector vector = new Vector();
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					vector.addElement(files[i]);
				}
			}
			
			files = new File[vector.size()];
			vector.copyInto(files);
			
			return files;
		}
		
		return null;
    }
    
    public boolean isRoot(File f) {
        File file = f;
        
        if (f instanceof RemoteFile) {
            file = new File(f.getPath());
        } else {
            System.out.println("isRoot() \uc5d0\ub7ec");
        }
		
        // Plain string comparison with root, so a path reaching the root through .. does not
        // match.
        return root.equals(file.getPath());
    }
    
    public Boolean isTraversable(File f) {
        File file = f;
        
        if (f instanceof RemoteFile) {
            file = new File(f.getPath());
        } else {
            System.out.println("isTraversable() \uc5d0\ub7ec");
        }
        
        return fileSystemView.isTraversable(file);
    }
    
    public boolean isParent(File folder, File file) {
        File folderFile = folder;
        File fileFile = file;
        
        if (folder instanceof RemoteFile && file instanceof RemoteFile) {
            folderFile = new File(folder.getPath());
            fileFile = new File(file.getPath());            
        } else {
            System.out.println("isParent() \uc5d0\ub7ec");
        }
        
        return fileSystemView.isParent(folderFile, fileFile);
    }
    
    public File getChild(File parent, String fileName) {  
        File parentFile = parent;
        
        if (parent instanceof RemoteFile) {
            parentFile = new File(parent.getPath());
        } else {
            System.out.println("getChild() \uc5d0\ub7ec");
        }
        
        return fileSystemView.getChild(parentFile, fileName);
    }
    
    public boolean isFileSystem(File file) {
        File f = new File(file.getPath());
        
        return fileSystemView.isFileSystem(f);
    }
    
    public File createNewFolder(File containingDir) {
    	return null;
    }
    
    public boolean isHiddenFile(File file) {
        File f = file;
        
        if (file instanceof RemoteFile) {
            f = new File(file.getPath());
        } else {
            System.out.println("isHiddenFile() \uc5d0\ub7ec");
        }
        
        return f.isHidden();
    }
    
    public boolean isFileSystemRoot(File dir) {
    	// Same string comparison as isRoot, without the RemoteFile conversion.
    	return root.equals(dir.getPath());
    }
    
    public boolean isDrive(File dir) {
        File f = new File(dir.getPath());
        
        return fileSystemView.isDrive(f); 
    }
    
    public boolean isFloppyDrive(File dir) {
        File f = new File(dir.getPath());
        
        return fileSystemView.isFloppyDrive(f);        
    }
    
    public boolean isComputerNode(File dir) {
        File f = new File(dir.getPath());
        
        return fileSystemView.isComputerNode(f);
    }
    
    public File getHomeDirectory() {
        // Home and default directory both follow setRoot because they return the current rootFile.
        return rootFile;  
    }
    
    public File getDefaultDirectory() {
        return rootFile;
    }
    
    public File createFileObject(File dir, String filename) {
        File f = dir;
        
        if (dir instanceof RemoteFile) {
            f = new File(dir.getPath());
        } else {
            System.out.println("createFileObject() \uc5d0\ub7ec");
        }
        
        return fileSystemView.createFileObject(f, filename);
    }
    
    public File createFileObject(String path) {
        return fileSystemView.createFileObject(path);
    }
    
    public File[] getFiles(RemoteFile dir, boolean useFileHiding) {
        File f = new File(dir.getPath()); 
        // Outside-root directories yield an empty array rather than null.
        if (!isUnderBase(root, f)) {
            return new File[0];
        }
        
        return fileSystemView.getFiles(f, useFileHiding);
    }

    public File getParentDirectory(File dir) {
        File f = dir;
        
        if (dir instanceof RemoteFile) {
            f = new File(dir.getPath());
        } else {
            System.out.println("getParentDirectory() \uc5d0\ub7ec");
        }
        
        return fileSystemView.getParentDirectory(f);
    }
    
    public File createFileSystemRoot(File f) {
    	return rootFile;
    }
    
    public void run() {
    	// isTerminate blocks in wait until notified, so the loop does not spin; after an interrupt
    	// it returns false and the loop waits again.
    	while(!isTerminate()) {
    		
    	}
	}
	
	public synchronized boolean isTerminate() {
		// Waits only while the flag is false; once terminate has run, it returns true at once.
		if (!isTerminate) {
			try {
                wait();
            } catch (InterruptedException e) {
                System.out.println("RemoteFileSystemServer\uc5d0 Interrupt Exception\uc774 \ubc1c\uc0dd\ud558\uc600\uc2b5\ub2c8\ub2e4.");
                e.printStackTrace();
            }			
		}
		
		return isTerminate;
	}
	
	public synchronized void terminate() {
		isTerminate = true;
		// Wakes the thread waiting in isTerminate so run re-checks the flag and ends.
		notify();
	}
							
    public static void main(String args[]) {
        
        try {
            new RemoteFileSystemServer();
        } catch(Exception e) {
            System.err.println("RemoteFileSystemServer exception: " + e.getMessage());
        }
    }
}
