/*
 * Declares the RMI contract through which a remote file chooser reads a server's disk. The
 * String-path methods mirror java.io.File queries, and the File-argument methods mirror
 * FileSystemView, so the client can build a chooser view from remote answers. Every method throws
 * RemoteException, and arguments and results cross the network by serialization. DEFAULT_PORT is
 * the registry port the server creates and binds on.
 */
package com.nortenor.common.file.remote;

import java.io.File;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * RemoteFileChooser와 원격에서 통신하기 위한 인터페이스
 */
public interface RemoteFileSystem extends Remote {
	int DEFAULT_PORT = 25555;
	
	/**
	 * Narrows the directory the implementation treats as its root, so it changes the result of
	 * every later call that checks paths.
	 */
	void setRoot(String root) throws RemoteException;
		
	// File 클래스 메쏘드
	Vector list(String pathname) throws RemoteException;
	boolean isDirectory(String filename) throws RemoteException;
	boolean isFile(String filename) throws RemoteException;
	boolean canRead(String filename) throws RemoteException;
	boolean canWrite(String filename) throws RemoteException;
	long lastModified(String filename) throws RemoteException;
	long length(String filename) throws RemoteException;
	boolean mkdir(String filename) throws RemoteException;
	/**
	 * Overloads the File form below by argument type; Java picks between them at compile time from
	 * the argument's declared type.
	 */
	boolean isFileSystemRoot(RemoteFile file) throws RemoteException;
	ImageIcon getImageIcon(String filename) throws RemoteException;
	File getCanonicalFile(File file) throws RemoteException;
		
	boolean renameTo(String oldFilename, String newFilename) throws RemoteException;
	
	// FileSystemView 클래스 메쏘드
	File[] listRoots() throws RemoteException;
	boolean isRoot(File file) throws RemoteException;
	Boolean isTraversable(File file) throws RemoteException;
	boolean isParent(File folder, File file) throws RemoteException;
	File getChild(File parent, String fileName) throws RemoteException;
	boolean isFileSystem(File file) throws RemoteException;
	File createNewFolder(File containingDir) throws RemoteException;
	boolean isHiddenFile(File file) throws RemoteException;
	boolean isFileSystemRoot(File dir) throws RemoteException;
	boolean isDrive(File dir) throws RemoteException;
	boolean isFloppyDrive(File dir) throws RemoteException;
	boolean isComputerNode(File dir) throws RemoteException;
	File[] getRoots() throws RemoteException;
	File getHomeDirectory() throws RemoteException;
	File getDefaultDirectory() throws RemoteException;
	File createFileObject(File dir, String filename) throws RemoteException;
	File createFileObject(String path) throws RemoteException;
	File[] getFiles(RemoteFile dir, boolean useFileHiding) throws RemoteException;
	File getParentDirectory(File dir) throws RemoteException;
	File createFileSystemRoot(File f) throws RemoteException;
	
}
