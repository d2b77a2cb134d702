package com.nortenor.common.file;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 <b>프로그램명       :  </b>CommonFileFilter.java<br>
 <b>설명             :  확장자 하나로 파일을 구분하는 JFileChooser 용 FileFilter</b><br>
 */
public class CommonFileFilter extends FileFilter {

	/** 점이 없는 확장자 */
	private String extension;

	/** 파일별 Descripion */
	private String description;

	public CommonFileFilter(String extension, String description) {
		this.extension = extension;
		this.description = description;
	}

	/**
	 * 디렉토리와 마지막 점 뒤의 확장자가 같은(대소문자 무시) 파일을 통과시킨다.
	 */
	public boolean accept(File pFile) {
		if (pFile.isDirectory()) {
			return true;
		}
		String name = pFile.getName();
		int dot = name.lastIndexOf('.');
		return dot >= 0 && name.substring(dot + 1).equalsIgnoreCase(extension);
	}

	public String getDescription() {
		return description;
	}
}
