package com.nortenor.common.file;

import java.io.File;
import java.io.FileFilter;

/**
 <b>프로그램명       :  </b>JarFileFilter.java<br>
 <b>설명             :  파일의 Extension 이 "jar" 인 파일만  표시될 수 있도록 구분짓는 Class</b><br>
 */
public class JarFileFilter implements FileFilter {
	
	/** 타당한 파일 확장자 */
	private static final String EXTENSION = "jar";

	/* (non-Javadoc)
	 * @see java.io.FileFilter#accept(java.io.File)
	 */
	public boolean accept(File pFile) {
		// Matches on the name suffix only. Directories are always rejected.
		return (pFile.isFile() && pFile.getName().endsWith(EXTENSION));
	}
}
