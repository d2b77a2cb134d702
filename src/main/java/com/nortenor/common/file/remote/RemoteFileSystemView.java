package com.nortenor.common.file.remote;

import java.io.File;
import java.io.IOException;

import javax.swing.Icon;
import javax.swing.filechooser.FileSystemView;

/**
 * RemoteFileChooser와 RemoteFileSystem을 연결시키는 클래스
 * RemoteFileSystem을 이용해서 원격 파일의 정보를 리턴받는다.
 */
public class RemoteFileSystemView extends FileSystemView {

    /** The single instance of this class. */
    private static RemoteFileSystemView  fileSystemView = null;
    private RemoteFileAccessor fileAccessor;
    
    private RemoteFileSystemView(String hostAddress){
        fileAccessor = new RemoteFileAccessor(hostAddress);
    }

    /**
     * Get the single instance of this class.
     */
    public static RemoteFileSystemView getRemoteFileSystem(String hostAddress) {
    	
        if(fileSystemView == null) {
            fileSystemView = new RemoteFileSystemView(hostAddress);
			 
        } else {
            RemoteFileAccessor accessor = fileSystemView.getFileAccessor();
            if(!accessor.getHostAddress().equals(hostAddress)){
                accessor.setHostAddress(hostAddress);
            }
        }
        
        return fileSystemView;
    }
    
    /**
     * Get the object that performs the low level file and directory access
     * for this class.
     */
    public RemoteFileAccessor getFileAccessor() {
        return fileAccessor;
    }
    
    public boolean isRoot(File file) {
		return fileAccessor.isRoot(file);
    }
    
    public Boolean isTraversable(File file){
        return fileAccessor.isTraversable(file);
    }
    
    /**
     * Gets the name of a file, directory, or folder.
     *
     * @param f a <code>File</code> object
     * @return a <code>String</code> containing the name of the file
     *          or directory denoted by <code>f</code>, or null if f is null
     */
    public String getSystemDisplayName(File f) {
		String name = null;
		
		if (f != null) {
			name = f.getName();
		}
		
		return name;
	}

    /**
     * No type description is provided for remote files.
     *
     * @param f a <code>File</code> object
     * @return always null
     */
    public String getSystemTypeDescription(File f) {return null;}

    /**
     * No system icon is provided for remote files.
     *
     * @param f a <code>File</code> object
     * @return always null
     */
    public Icon getSystemIcon(File f) {return null;}
    
    public boolean isParent(File folder, File file){
        return fileAccessor.isParent(folder, file);
    }
    
    public File getChild(File parent, String fileName){
        return fileAccessor.getChild(parent, fileName);
    }
    
    public boolean isFileSystem(File f){
        return fileAccessor.isFileSystem(f);
    }

    /**
     * Folder creation is not supported; always returns null.
     */
    public File createNewFolder(File containingDir) throws IOException {
        return null;
    }
    
    public boolean isHiddenFile(File f){
        if(f instanceof RemoteFile){
            return f.isHidden();
        }
        return false;
    }
    
    public boolean isFileSystemRoot(File dir){
        return fileAccessor.isFileSystemRoot(dir);
    }
    
    public boolean isDrive(File dir){
        // drive도 일단 구현하지 않는다.
        return false;
    }
    
    public boolean isFloppyDrive(File dir){
        // drive도 일단 구현하지 않는다.
        return false;
    }
    
    public boolean isComputerNode(File dir){
        // drive도 일단 구현하지 않는다.
        return false;
    }
    
    public File[] getRoots(){
        return fileAccessor.getRoots();
    }
    
    public File getHomeDirectory(){
        return fileAccessor.getHomeDirectory();
    }
    
    public File getDefaultDirectory(){
        return fileAccessor.getDefaultDirectory();
    }
    
    public File createFileObject(File dir, String filename){    	
        return fileAccessor.createFileObject(dir, filename);
    }
    
    public File createFileObject(String path){
        return new RemoteFile(fileAccessor, path);
    }
    
    public File[] getFiles(File dir, boolean useFileHiding){
        if(dir instanceof RemoteFile){
            return ((RemoteFile)dir).getChildren(useFileHiding);
        }
        return fileAccessor.getFiles(new RemoteFile(fileAccessor, dir), useFileHiding);
    }

    public File getParentDirectory(File dir){
        if(dir instanceof RemoteFile){
            return ((RemoteFile)dir).getParentFile();
        }

        return fileAccessor.getParentDirectory(dir);
    }
        
    protected File createFileSystemRoot(File f) {
    	return fileAccessor.createFileSystemRoot(f);
    }
}
