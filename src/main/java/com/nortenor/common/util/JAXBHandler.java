package com.nortenor.common.util;

import com.nortenor.common.NaruAssert;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

/**
 * JAXB 관련 처리 클래스. <p>
 * 
 * JAXB 형태의 Mapping 된 객체를 저장&amp;읽기 관련 처리하는 클래스.<br>
 */
public class JAXBHandler {
	public JAXBHandler() {
		super();
	}
	/**
	 * 전달된 Object 를 XML 형태로 파일로 저장 한다.
	 * @param relative_root 상대 경로. relative_root ==null 이면 Class_Full_Path_Name 경로를 사용.
     * @param Class_Full_Path_Name 지정되는 경로에 사용될 명칭.(클래스명으로 표현되는 경우가 많음)
     * @param whichObject 저장할 객체.
	 * @return boolean true, if success. <code>false</code> if not success.
	 */
	public static boolean saveTo( URI relative_root, String Class_Full_Path_Name ,Object whichObject) {
		NaruAssert.isNotNull(Class_Full_Path_Name);
		NaruAssert.isNotNull(whichObject);
		
		File file = null;
		boolean returnValue = false;
		
		if ( null == relative_root ){
			file = new File(Class_Full_Path_Name);
		} else {
			file = new File(new File(relative_root), Class_Full_Path_Name );
			if ( ! (file.getParentFile()).exists()){
				(file.getParentFile()).mkdirs();
			}
		}
		try {
			JAXBContext context = JAXBContext.newInstance((whichObject.getClass()));
			Marshaller marshaller = context.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT,Boolean.TRUE);
			
			marshaller.marshal( whichObject, file );
			returnValue = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (returnValue);
	}
	/**
	 * 파일에 저장된 XML 데이터를 읽어 전달된 객체를 생성하여 반환한다.
	 * @param relative_root 상대 경로.  relative_root ==null 이면 Class_Full_Path_Name 경로를 사용.
     * @param Class_Full_Path_Name 지정되는 경로에 사용될 명칭.(클래스명으로 표현되는 경우가 많음)
     * @param whichObject 생성할 객체의 타입을 알려주는 객체.
	 * @return Object 저장된 XML 데이터를 기초로 전달된 객체를 생성된 Object 객체.
	 * @throws MalformedURLException
	 */
	public static Object loadFrom( URI relative_root, String Class_Full_Path_Name, Object whichObject) 
	throws MalformedURLException {
		Object resultObj = null;
		URL url = null;
		if ( null == relative_root ){
			url = new URL(Class_Full_Path_Name);
		} else{
		    url = new URL(relative_root.toString() + "/" + Class_Full_Path_Name);
		}
		try{
			JAXBContext context = JAXBContext.newInstance((whichObject.getClass()));
			resultObj = context.createUnmarshaller().unmarshal(url);
		} catch (Exception e ){
			e.printStackTrace();
		}
		return (resultObj );
	}
	/**
	 * 압축된 파일에 저장된 XML 데이터를 읽어 전달된 객체를 생성하여 반환한다.
	 * @param zipFile 데이터가 저장된 압축 파일.
     * @param fileName 파일명(zipFile 의 구성 계층 포함된 파일명).
     * @param whichObject 생성할 객체의 타입을 알려주는 객체.
	 * @return Object 저장된 XML 데이터를 기초로 전달된 객체를 생성된 Object 객체.
	 * @throws MalformedURLException
	 */
	public static Object loadFrom( org.apache.tools.zip.ZipFile zipFile, 
			String fileName, Object whichObject) 
	throws MalformedURLException {
		Object resultObj = null;
		ZipEntry zipEntry = zipFile.getEntry(fileName);
		InputStream stream = null;
		
		try{
			JAXBContext context = JAXBContext.newInstance((whichObject.getClass()));
			stream = new BufferedInputStream(zipFile.getInputStream(zipEntry));
			resultObj = context.createUnmarshaller().unmarshal( stream );
		} catch (Exception e ){
			e.printStackTrace();
		}finally{
			if(null != stream){
				try{stream.close();}catch(Exception e){}
			}
		}
		return (resultObj );
	}
	/**
	 * 전달된 Object 를 String 형태로 반환한다.
     * @param whichObject 저장할 데이터 객체.
	 * @return Object 의 데이터를 표현하는 String
	 */
	public static String toXmlData( Object whichObject){
		String xmlString = null;
		
		try {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();

			JAXBContext context = JAXBContext.newInstance((whichObject.getClass()));
			Marshaller marshaller = context.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT,Boolean.TRUE);
			marshaller.marshal(whichObject, stream);
			byte[] sourceBytes = stream.toByteArray();
			
			xmlString = new String(sourceBytes, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (xmlString);
	}
	/**
	 * XML String 데이터로부터 Object 객체를 생성하여 반환한다.
	 * @param whichObject 생성될 객체. 실패 시 그대로 반환된다.
	 * @param objectDataString 객체의 데이터 정보를 가지고 있는 XML String 데이터.
	 * @return Object 데이터 이관된 객체.
	 */
	public static Object toObjectData( Object whichObject, String objectDataString){
		Object resultObj = whichObject;
		
		try {
			ByteArrayInputStream stream = new ByteArrayInputStream( objectDataString.getBytes("UTF-8"));
			JAXBContext context = JAXBContext.newInstance((whichObject.getClass()));
			resultObj = context.createUnmarshaller().unmarshal(stream);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (resultObj);
	}
}
