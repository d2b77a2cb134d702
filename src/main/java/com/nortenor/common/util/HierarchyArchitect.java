package com.nortenor.common.util;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * 계층 구조를 갖는 클래스의 Root 클래스 comment.
 */
public abstract class HierarchyArchitect implements Serializable{
	/** 개체의 식별자 **/
    protected String id;
    /** 개체의 계층 구조 정보. 문자열들의 Vector 로 구성됨. id(naru.wm.id) 를 제외한 계층을 나열. **/
    protected Vector hierarchyPath;

	/**
	 * HierarchyArchitect.java Class constructor comment.
	 */
	public HierarchyArchitect(){
		id = null;
		hierarchyPath = null;
	}
	/**
	 * HierarchyArchitect.java Class constructor comment.
	 * @param id
	 */
	public HierarchyArchitect(String id){
		this.id = id;
		hierarchyPath = null;
	}
	/**
	 * HierarchyArchitect.java Class constructor comment.
	 * @param hierarchyPath Vector 	계층 정보를 가진 Vector. 
	 * 문자열들의 Vector 로 구성되며, 식별자(naru.wm.id) 는 포함되지 않음.
	 * @param id 개체 식별자.
	 */
	public HierarchyArchitect(Vector hierarchyPath, String id){
		this.hierarchyPath = hierarchyPath;
		this.id = id;
	}
	/**
	 * 객체 식별자 반환.
	 * @return String
	 */
	public String getID() {
		return (id);
	}
	/**
	 * 클래스 계층 정보를 갖는 Vector 반환.
	 * @return Vector 클래스 계층 정보(naru.wm.id) 포함 안됨.
	 */
	public Vector getHierarchyPath() {
		return (hierarchyPath);
	}
	/**
	 * 클래스 full name 반환.
	 * @return String (hierarchy1.hierarchy2.....hierarchyN.id)의 클래스명
	 */
	public String getFullPathName() {
		StringBuffer buffer = new StringBuffer();
		if (hierarchyPath != null) {
			for (int i = 0; i < hierarchyPath.size(); i++) {
				buffer.append((String) hierarchyPath.elementAt(i));
				buffer.append(".");
			}
		}
		buffer.append(id);
		return (buffer.toString());
	}
	
	/**
	 * 패키지 정보(hierarchyPath)에서 특정 문자열의 위치를 반환한다.
	 * @param : anObject -- The string to test for equality.
	 * @return :index of string in hireachyPath.
	 */
	public int findIndexOfName(String anObject) {
		int index = -1;
		if (hierarchyPath == null)
			return (index);
		Enumeration en = hierarchyPath.elements();
		int loc = -1;
		while (en.hasMoreElements()) {
			loc++;
			if (((String) en.nextElement()).equals(anObject)) {
				index = loc;
				return (index);
			}
		}
		return (index);
	}

	/**
	 * 개체 식별자 또는 개체의 계층 구조 정보에 특정 문자열이 존재하는지를 검사한다.
	 * @param anObject java.lang.Object
	 * @return boolean 전달된 문자열(anObject) 이 id이거나 hierarchyPath 상에 존재하면 true.
	 */
	public boolean isExistName(String anObject) {
		int index = findIndexOfName(anObject);

		if (index == -1) {
			if (anObject.equals(id))
				return (true);
			return (false);
		}
		return (true);
	}

	/**
	 * 자신의 id를 바꾼다.
	 * @param newId New Id.
	 */
	public abstract void setID(String newId);

	/**
	 * Hierarchy 정보를 설정한다.
	 * @param newHierarchyPath Vector New Hierarchy Vector.
	 */
	public abstract void setHierarchyPath(Vector newHierarchyPath);

	/**
	 * Hierarchy 정보와 id를 설정한다.
	 * @param hierarchyPath java.util.Vector
	 * @param id java.lang.String
	 */
	public abstract void setHierarchyPath(Vector hierarchyPath, String id);

	/**
	 * 자신이 포함하는 HierarchyPath의 Node의 이름을 변경한다.
	 * @param oldName Old Node Name.
	 * @param newName New Node Name.
	 */
	public abstract void updateHierarchyPath(String oldName, String newName);
}
