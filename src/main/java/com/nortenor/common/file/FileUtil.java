package com.nortenor.common.file;

import com.nortenor.common.exception.DeleteFailedException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 <b>프로그램명       :  </b>FileUtil.java<br>
 <b>설명             :  File 에 대한 처리 기능을 제공하는 Class</b><br>
 */
public final class FileUtil {

	/**
	 * 수신된 원본 파일을 복사하여 수신된 위치에 저장시키는 기능을 수행하는 메소드
	 * 
	 * @param pSrc
	 *            원본 파일
	 * @param pDest
	 *            복사할 위치
	 * @return 복사의 성공 여부
	 */
	public static boolean copyFile(File pSrc, File pDest) {
		boolean result = false;

		if (pSrc.exists()) {
			FileInputStream fileInputStream = null;
			FileOutputStream fileOutputStream = null;
			FileChannel source = null;
			FileChannel destination = null;
			try {
				// Returns false without copying when source and destination are the same path.
				if (pSrc.compareTo(pDest) != 0) {
					fileInputStream = new FileInputStream(pSrc);
					fileOutputStream = new FileOutputStream(pDest);
					source = fileInputStream.getChannel();
					destination = fileOutputStream.getChannel();
					// Copies the whole file, from offset 0 to the source size, in one channel
					// transfer.
					source.transferTo(0L, source.size(), destination);
					result = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Each close has its own try so one failing close does not skip the rest.
				try {
					if (null != destination) {
						destination.close();
					}
				} catch (IOException ioe) {
				}
				try {
					if (null != source) {
						source.close();
					}
				} catch (IOException ioe) {
				}
				try {
					if (null != fileOutputStream) {
						fileOutputStream.close();
					}
				} catch (IOException ioe) {
				}
				try {
					if (null != fileInputStream) {
						fileInputStream.close();
					}
				} catch (IOException ioe) {
				}
			}
		}
		return result;
	}

	/**
	 * 수신된 파일 또는 디렉토리를 삭제하는 기능을 수행하는 메소드
	 * 
	 * @param pTargetFile
	 *            삭제대상이 되는 파일 또는 디렉토리
	 * @return 삭제의 성공 여부
	 * @throws DeleteFailedException
	 */
	public static boolean delete(File pTargetFile) throws DeleteFailedException {
		boolean deleteSuccess = false;
		if (pTargetFile.isFile()) {
			deleteSuccess = pTargetFile.delete();
			if (!deleteSuccess) {
				throw new DeleteFailedException(pTargetFile.getAbsolutePath()
						+ "is not deleted!");
			}
		} else if (pTargetFile.isDirectory()) {
			deleteSuccess = deleteRecursive(pTargetFile);
		}
		return deleteSuccess;
	}

	/**
	 * 수신된 디렉토리를 재귀적으로 수행하여 하부 파일들 및 디렉토리를 삭제한 후 수신된 디렉토리를 삭제하는 기능을 수행하는 메소드
	 * 
	 * @param pTargetFile
	 * @return
	 * @throws DeleteFailedException
	 */
	public static boolean deleteRecursive(File pTargetFile)
			throws DeleteFailedException {
		boolean deleteSuccess = false;
		// 디렉토리 여부 체크
		if (pTargetFile.isDirectory()) {
			// 디렉토리 하부의 모든 리스트 반환
			File[] fileList = pTargetFile.listFiles();
			// Children are deleted first because a directory must be empty before File.delete can
			// remove it. Only the result for the top directory is returned.
			for (int i = 0; i < fileList.length; i++) {
				if (fileList[i].isDirectory()) {
					deleteRecursive(fileList[i]);
				}
				fileList[i].delete();
			}
			deleteSuccess = pTargetFile.delete();
		}
		return deleteSuccess;
	}
}
