/*
 * Collects create, update and delete records for objects of one class in three parallel lists,
 * where index i of the type, old-key and object lists forms one record. add appends to all three
 * together, and only for instances of the loaded class, so the lists stay the same length; size
 * and clear rely on that.
 */
package com.nortenor.common.util;

import java.util.Vector;

public class ObjectUpdateList implements Cloneable{		
	public static final int DEFAULT_SIZE = 100;
		
	public static final byte CREATE = 1;
	public static final byte UPDATE = 2;
	public static final byte DELETE = 3;		
	
	private String className = null; // Class name or interface name 
	private DynamicArray.Byte modifyTypeList = null;
	private Vector modifyOldKeyList = null;
	private Vector modifyObjectList = null;

	public ObjectUpdateList( String className ){
		this( className, DEFAULT_SIZE );
	}
	
	public ObjectUpdateList( String className, int size ){
		setClassName( className );
		modifyTypeList = new DynamicArray.Byte( size );
		modifyOldKeyList = new Vector( size );
		modifyObjectList = new Vector( size );
	}
	
	public String getClassName(){
		return className;
	}
	
	/**
	 * A null, unchanged or unloadable name keeps the current name, so a list built with an
	 * unloadable name keeps className null.
	 */
	public void setClassName( String className ){
		if( className != null && !className.equals( this.className ) ){
			try {
				Class.forName( className );
				this.className = className;
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}			
		}
	}
	
	public DynamicArray.Byte getModifyTypeList(){
	    return modifyTypeList;
	}
	
	public Vector getModifyOldKeyList(){
	    return modifyOldKeyList;
	}
	
	public Vector getModifyObjectList(){
	    return modifyObjectList;
	}
	
	/**
	 * Types other than CREATE, UPDATE and DELETE fall through the switch and record nothing; for
	 * example, add((byte)4, "k", obj) leaves size unchanged.
	 */
	public synchronized void add( byte modifyType, String oldKey, Object object ){
		switch( modifyType ){			
			case CREATE:
			case UPDATE:
			case DELETE:
				try {
					// Without a loadable class name nothing can be checked, so nothing is added.
					if( object != null && className != null && Class.forName( className ).isInstance( object ) ){
						modifyTypeList.add( modifyType );
						modifyOldKeyList.add( oldKey );
						modifyObjectList.add( object );
					}
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}				
				break;
		}		
	}
	
	public synchronized int size(){
		return modifyObjectList.size();
	}
	
	public synchronized void clear(){
		modifyTypeList.clear();
		modifyOldKeyList.clear();
		modifyObjectList.clear();		
	}
	
	@Override
	public Object clone(){
		ObjectUpdateList list = new ObjectUpdateList( this.className );
		for( int ii = 0; ii < modifyTypeList.size();ii++ ){
			list.modifyTypeList.add( modifyTypeList.get(ii) );			
		}
		// Vector.clone copies the list but shares its elements, so the copy and the original hold
		// the same key and object references.
		list.modifyOldKeyList = (Vector)(modifyOldKeyList.clone());
		list.modifyObjectList = (Vector)(modifyObjectList.clone());			
		return list;		
	}	
}
