/*
 * Makes a deep copy of a serializable object by writing it to an in-memory byte stream and reading
 * it back.
 */
package com.nortenor.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class CloneMaker
{
	public final static Object clone(Object oOrigin)
	{
		Object oClone = null;
		// Objects that are not serializable are not copied, and null is returned.
		if((oOrigin instanceof Serializable)
		|| (oOrigin instanceof Externalizable))
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream(200);
			try
		    {
		      ObjectOutputStream oos = new ObjectOutputStream(baos);
		      oos.writeObject(oOrigin);
		      oos.close();
		    }
		    catch (IOException e)
		    {
		      e.printStackTrace();
		    }
		    
		    // If writing failed, these bytes are incomplete, so reading fails too and null is
		    // returned after the stack traces print.
		    ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
		    try
		    {
		      ObjectInputStream ois = new ObjectInputStream(bais);
		      oClone = ois.readObject();
		    }
		    catch (IOException e)
		    {
		      e.printStackTrace();
		    }
		    catch (ClassNotFoundException e)
		    {
		      e.printStackTrace();
		    }
		}
		
		return oClone;
	}
}
