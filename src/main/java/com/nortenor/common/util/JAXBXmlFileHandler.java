package com.nortenor.common.util;

import com.nortenor.common.NaruAssert;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URI;
import java.net.URL;

/**
 * 로컬 저장 관련 처리 클래스 Class. <p>
 * Java 객체를 직렬화하여 파일로 저장. <br>
 * 파일에서 데이터를 읽어 객체를 역직렬화. <br>
 */
public final class JAXBXmlFileHandler{
	
	/**
	 * 전달된 객체를 직렬화하여 파일에 저장한다.<br>
	 * @param relative_root 상대 경로. relative_root ==null 이면 Class_Full_Path_Name 경로를 사용.
     * @param Class_Full_Path_Name 지정되는 경로에 사용될 명칭.(클래스명으로 표현되는 경우가 많음)
     * @param whichObject 저장할 객체.
	 * @return 저장이 성공하면 <code>true</code>
	 */
	public static boolean saveLocal( URI relative_root, String Class_Full_Path_Name ,Object whichObject) {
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
		ObjectOutputStream serializeOutputStream = null;
		try{
			serializeOutputStream = new ObjectOutputStream(new FileOutputStream((file)));
			serializeOutputStream.writeObject(whichObject);
			serializeOutputStream.close();
			returnValue = true;
		}
		catch (Exception e){
			e.printStackTrace();
		} finally {
			if(null != serializeOutputStream){
				try{serializeOutputStream.close();}catch(Exception ee){}
			}
		}
		return (returnValue);
	}
	/**
	 * 로컬 파일에 저장된 Object 를 역직렬화하여 객체를 생성한다.
	 * @param relative_root 상대 경로. relative_root ==null 이면 Class_Full_Path_Name 경로를 사용.
     * @param Class_Full_Path_Name 지정되는 경로에 사용될 명칭.(클래스명으로 표현되는 경우가 많음)
     * @param returnForDefault 사용되지 않음.
	 * @return Object 역직렬화된 객체. 실패 시 null.
	 */
	public static Object loadLocal( URI relative_root, String Class_Full_Path_Name, Object returnForDefault) {
		NaruAssert.isNotNull(Class_Full_Path_Name);
		
		Object resultObj = null;
		URL url = null;
		ObjectInputStream deSerializeInputstream = null;

		try {
			// saveLocal writes a null root as the plain path.
			if ( null == relative_root ){
				url = new File(Class_Full_Path_Name).toURI().toURL();
			} else {
				url = new URL( relative_root.toString() + "/" + Class_Full_Path_Name);
			}
			deSerializeInputstream = new ObjectInputStream((url).openStream());
			resultObj = deSerializeInputstream.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(null != deSerializeInputstream){
				try{deSerializeInputstream.close();}catch(Exception ee){}
			}
		}
		return (resultObj);
	}
}
