package com.nortenor.common.file;

import com.nortenor.common.NaruAssert;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.List;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;

/**
 <b>프로그램명       :  </b>CompressUtil.java<br>
 <b>설명             :  파일 압축 기능을 제공하는 Class</b><br>
 */
public class CompressUtil {

	// 등록된 Listener 를 관리하기 위한 객체 생성
	private PropertyChangeSupport changes = new PropertyChangeSupport(this);

	/**
	 * 압축을 풀기 위하여 타겟 파일을 생성시키는 기능을 수행하는 메소드
	 * 
	 * @param pTarget
	 * @param pZipFile
	 * @param pEntry
	 * @throws Exception
	 */
	private void writeFile(File pTarget, ZipFile pZipFile, ZipEntry pEntry)
			throws Exception {
		BufferedInputStream in = null;
		BufferedOutputStream out = null;

		if (null != pEntry) {
			// An existing target is removed first. Parent directories are created only when the
			// target does not exist yet.
			if (pTarget.exists()) {
				pTarget.delete();
			} else if (!pTarget.getParentFile().exists()) {
				pTarget.getParentFile().mkdirs();
			}
			// Directory entries only create the directory. Their contents arrive as separate
			// entries.
			if (pEntry.isDirectory()) {
				pTarget.mkdir();
			} else {
				try {
					in = new BufferedInputStream(pZipFile.getInputStream(pEntry));
					out = new BufferedOutputStream(new FileOutputStream(pTarget));
					int readCount = 0;
					byte[] buffer = new byte[1024];
					while ((readCount = in.read(buffer, 0, 1024)) != -1) {
						out.write(buffer, 0, readCount);
					}
				} finally {
					// Both streams are closed in finally, the input first, even when the copy loop
					// throws.
					if (null != in) {
						in.close();
					}
					if (null != out) {
						out.close();
					}
				}
			}
		} else {
			System.out.println("not found.");
		}
	}

	/**
	 * 디렉토리를 압축 파일에 추가시키는 기능을 수행하는 메소드
	 * 
	 * @param pOut
	 * @param pParent
	 * @param pSrc
	 * @param pBuff
	 * @throws Exception
	 */
	private void addFolderZipEntry(ZipOutputStream pOut, String pParent,
			File pSrc, byte[] pBuff) throws Exception {
		BufferedInputStream bis = null;
		int n = 0;
		String entryName = null;
		// Entry names are joined with "/" as zip paths require on every platform. For example,
		// parent "a", folder "b" and file "c.txt" give "a/b/c.txt".
		if (null == pParent) {
			entryName = pSrc.getName();
		} else {
			entryName = pParent + "/" + pSrc.getName();
		}
		File[] files = pSrc.listFiles();
		for (File file : files) {
			if (file.isFile()) {
				pOut.putNextEntry(new ZipEntry(entryName + "/" + file.getName()));
				bis = new BufferedInputStream(new FileInputStream(file));
				try {
					while ((n = bis.read(pBuff)) > 0) {
						pOut.write(pBuff, 0, n);
					}
				} finally {
					bis.close();
				}
				pOut.closeEntry();
			} else {
				addFolderZipEntry(pOut, entryName, file, pBuff);
			}
		}
	}

	public CompressUtil() {
	}
	
	/**
	 * A null listener is ignored.
	 */
	public CompressUtil(PropertyChangeListener pListener) {
		this.addPropertyChangeListener(pListener);
	}

	/**
	 * 지정된 폴더내의 파일을 Zip 압축을 수행한다.
	 * 
	 * @param pSrcDir
	 *            압축하기를 원하는 디렉토리
	 * @param pTargetDir
	 *            압축된 파일이 저장되기를 원하는 디렉토리
	 * @param pZipFileName
	 *            압축 파일명
	 * @return 압축시킨 파일
	 * @throws Exception
	 */
	public File zip(File pSrcDir, File pTargetDir, String pZipFileName)
			throws Exception {
		return this.zip(pSrcDir, pTargetDir, pZipFileName, null);
	}

	/**
	 * 지정된 폴더내의 파일을 Zip 압축을 수행한다.
	 * 
	 * @param pSrcDir
	 *            압축하기를 원하는 디렉토리
	 * @param pTargetDir
	 *            압축된 파일이 저장되기를 원하는 디렉토리
	 * @param pZipFileName
	 *            압축 파일명
	 * @param pExcludeFileNameList
	 *            압축되지 않아야 하는 파일 또는 디렉토리명
	 * @return 압축시킨 파일
	 * @throws Exception
	 */
	public File zip(File pSrcDir, File pTargetDir, String pZipFileName,
			List<String> pExcludeFileNameList) throws Exception {
		NaruAssert.isNotNull(pSrcDir);
		NaruAssert.isNotNull(pTargetDir);
		NaruAssert.isNotNull(pZipFileName);
		NaruAssert.isTrue(pSrcDir.isDirectory());

		// Exclusion checks run only when the list is non-null and non-empty.
		boolean checkExclusion = true;
		if (null == pExcludeFileNameList || pExcludeFileNameList.isEmpty()) {
			checkExclusion = false;
		}
		boolean excluded = false;
		File zipFile = new File(pTargetDir, pZipFileName);
		ZipOutputStream zos = null;
		try {
			// Returns null, without writing, when an existing zip of the same name cannot be
			// deleted.
			if (zipFile.exists()) {
				if (!zipFile.delete()) {
					return null;
				}
			}

			File[] files = pSrcDir.listFiles();
			zos = new ZipOutputStream(new FileOutputStream(zipFile));
			byte[] buff = new byte[1024];
			int n = 0;
			for (File file : files) {
				excluded = false;
				if (checkExclusion) {
					if (pExcludeFileNameList.contains(file.getName())) {
						excluded = true;
					}
				}
				if (excluded) {
					continue;
				} else {
					if (file.isFile()) {
						zos.putNextEntry(new ZipEntry(file.getName()));
						BufferedInputStream bis = new BufferedInputStream(
								new FileInputStream(file));
						try {
							while ((n = bis.read(buff)) > 0) {
								zos.write(buff, 0, n);
							}
						} finally {
							bis.close();
						}
						zos.closeEntry();
					} else if (file.isDirectory()) {
						this.addFolderZipEntry(zos, null, file, buff);
					}
				}
			}
		} catch (Exception e) {
			throw e;
		} finally {
			// Failures while closing are only printed. The zip file is still returned.
			try {
				if (null != zos) {
					zos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return zipFile;
	}

	/**
	 * Zip 압축 대상의 파일 List를 수신하여 Zip 압축을 수행한다. Zip 저장 대상 디렉토리와 저장할 Zip 파일명을 전달한다.
	 * 
	 * @param pFiles
	 *            압축 대상이 되는 파일 List
	 * @param pTarget
	 *            압축된 파일이 저장될 디렉토리
	 * @param pZipFileName
	 *            압축된 파일명
	 * @throws Exception
	 */
	public File zip(List<File> pFiles, File pTarget, String pZipFileName)
			throws Exception {
		NaruAssert.isNotNull(pFiles);
		NaruAssert.isNotNull(pTarget);
		NaruAssert.isNotNull(pZipFileName);
		NaruAssert.isTrue(!pFiles.isEmpty());
		NaruAssert.isTrue(pTarget.isDirectory());

		File zipFile = new File(pTarget, pZipFileName);
		ZipOutputStream zos = null;
		try {
			if (zipFile.exists()) {
				if (!zipFile.delete()) {
					return null;
				}
			}
			zos = new ZipOutputStream(new FileOutputStream(zipFile));
			byte[] buff = new byte[1024];
			int n = 0;
			for (File file : pFiles) {
				if (file.isFile()) {
					zos.putNextEntry(new ZipEntry(file.getName()));
					BufferedInputStream bis = new BufferedInputStream(
							new FileInputStream(file));
					try {
						while ((n = bis.read(buff)) > 0) {
							zos.write(buff, 0, n);
						}
					} finally {
						bis.close();
					}
					zos.closeEntry();
				} else if (file.isDirectory()) {
					this.addFolderZipEntry(zos, null, file, buff);
				}
			}
		} catch (Exception e) {
			throw e;
		} finally {
			try {
				if (null != zos) {
					zos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return zipFile;
	}

	/**
	 * Zip 파일을 해제할 위치를 전달하여 압축해제 후 처리 방법 별 기능을 수행한다.
	 * 
	 * @param pSrcZipFile
	 *            압축 해제 할 Zip 파일
	 * @param pTarget
	 *            압축해제 할 위치
	 * @param pDeleteAfterUnzip
	 *            압축 해제 후 삭제 여부
	 * @param pCreateSubFolder
	 *            압축 해제 위치의 하부 디렉토리에 Zip 파일명으로 디렉토리를 생성할 것인지 여부
	 * @throws Exception
	 */
	public void unzip(File pSrcZipFile, File pTarget,
			boolean pDeleteAfterUnzip, boolean pCreateSubFolder)
			throws Exception {
		ZipFile zipFile = new ZipFile(pSrcZipFile);
		ZipEntry entry = null;

		// The subfolder name is the zip name without its last extension, e.g. "data.zip" gives
		// "data".
		if (pCreateSubFolder) {
			String srcZipFileName = pSrcZipFile.getName();
			String subFolderName = srcZipFileName.substring(0, srcZipFileName
					.lastIndexOf("."));
			pTarget = new File(pTarget, subFolderName);
			if (!pTarget.exists()) {
				pTarget.mkdirs();
			}
		}
		// The trailing separator makes sure a sibling such as "/out2" is not taken to be inside
		// "/out".
		String targetPath = pTarget.getCanonicalPath() + File.separator;
		Enumeration<ZipEntry> entries = zipFile.getEntries();
		try {
			while (entries.hasMoreElements()) {
				entry = entries.nextElement();
				File file = new File(pTarget, entry.getName());
				// 압축 해제 위치를 벗어나는 항목은 건너뛴다.
				if (!file.getCanonicalPath().startsWith(targetPath)) {
					continue;
				}
				this.writeFile(file, zipFile, entry);
			}
		} finally {
			// The source zip is deleted only after it has been closed.
			zipFile.close();
		}
		if (pDeleteAfterUnzip) {
			pSrcZipFile.delete();
		}
	}

	/**
	 * PropertyChangeListener 를 등록시킨다.
	 * 
	 * @param pListener
	 */
	public void addPropertyChangeListener(PropertyChangeListener pListener) {
		if (null != pListener) {
			this.changes.addPropertyChangeListener(pListener);
		}
	}

	/**
	 * 등록시켜놓은 Listener 를 해제한다.
	 * 
	 * @param pListener
	 */
	public void removePropertyChangeListener(PropertyChangeListener pListener) {
		if (null != pListener) {
			this.changes.removePropertyChangeListener(pListener);
		}
	}
}
