/*
 * A file chooser whose file system view and file view both work over one remote host's file
 * accessor.
 */
package com.nortenor.common.file.remote;

import javax.swing.JFileChooser;

/**
 * RMI로 RemoteFileSystemServer의 파일을 탐색하는 JFileChooser
 */
public class RemoteFileChooser extends JFileChooser {

    public RemoteFileChooser(String hostAddress) {
        super(RemoteFileSystemView.getRemoteFileSystem(hostAddress));
        // Reuses the accessor of the remote view that super installed.
        setFileView(new RemoteFileView(
                ((RemoteFileSystemView) getFileSystemView()).getFileAccessor()));
    }
}
