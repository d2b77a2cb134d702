/*
 * Reads and writes single objects either as Java serialized streams or as JavaBeans XML. Loads
 * come from a base URI joined to a relative path or from an entry in an Ant ZipFile, and return
 * the one object read for the caller to cast. Saves go to a file under a base directory URI, or to
 * the bare path when no base is given. Each method rethrows failures unchanged.
 */
package com.nortenor.common.util;

import com.nortenor.common.NaruAssert;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URI;
import java.net.URL;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

public class BeanPersistentHandler
{
	public static Object loadFromSerializedFile(URI baseUri, String path) throws Exception
	{
		NaruAssert.isNotNull(baseUri);
		NaruAssert.isNotNull(path);
		Object oLoaded = null;
		try
		{
			// The URL is built by plain string joining, so base file:/data with path a/b.ser reads
			// file:/data/a/b.ser, and a base already ending in a slash yields a doubled slash.
			URL url = new URL(baseUri.toString() + "/" + path);
			ObjectInputStream ois = new ObjectInputStream(url.openStream());
			oLoaded = ois.readObject();
			ois.close();
		}
		catch(Exception e)
		{
			throw e;
		}
		
		return oLoaded;
	}

	public static Object loadFromSerializedFile(ZipFile zipFile, String path) throws Exception
	{
		NaruAssert.isNotNull(zipFile);
		NaruAssert.isNotNull(path);
		Object oLoaded = null;
		try
		{
			ZipEntry entry = zipFile.getEntry(path);
			// The path names a zip entry looked up with getEntry, not a file-system path.
			ObjectInputStream ois = new ObjectInputStream(new BufferedInputStream(zipFile.getInputStream(entry)));
			oLoaded = ois.readObject();
			ois.close();
		}
		catch(Exception e)
		{
			throw e;
		}

		return oLoaded;
	}
	public static Object loadFromXMLFile(URI baseUri, String path) throws Exception
	{
		NaruAssert.isNotNull(baseUri);
		NaruAssert.isNotNull(path);
		Object oLoaded = null;
		try
		{
			URL url = new URL(baseUri.toString() + "/" + path);
			// XMLDecoder reads the format XMLEncoder writes, as saveToXMLFile produces, and only
			// the first object in the document is returned.
			XMLDecoder xd = new XMLDecoder(new BufferedInputStream(url.openStream()));
			oLoaded = xd.readObject();
			xd.close();
		}
		catch(Exception e)
		{
			throw e;
		}
		return oLoaded;
	}
	
	public static Object loadFromXMLFile(ZipFile zipFile, String path) throws Exception
	{
		NaruAssert.isNotNull(zipFile);
		NaruAssert.isNotNull(path);
		Object oLoaded = null;
		try
		{
			ZipEntry entry = zipFile.getEntry(path);
			XMLDecoder xd = new XMLDecoder(new BufferedInputStream(zipFile.getInputStream(entry)));
			oLoaded = xd.readObject();
			xd.close();
		}
		catch(Exception e)
		{
			throw e;
		}
		return oLoaded;
	}


	public static void saveToSerializedFile(URI baseUri, String path, Object oToSave) throws Exception
	{
		NaruAssert.isNotNull(path);
		NaruAssert.isNotNull(oToSave);
		File file =  null;
		// A null base makes the path relative to the working directory; otherwise new File(URI)
		// needs an absolute file: URI and throws IllegalArgumentException for other forms.
		if(baseUri == null)
		{
			file = new File(path);
		}
		else
		{
			file = new File(new File(baseUri), path);
			if(!file.getParentFile().exists())
			{
				file.getParentFile().mkdirs();
			}
		}
		
		try
		{
			// FileOutputStream creates the file or truncates an existing one, so earlier content
			// is replaced.
			ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(file));
			oos.writeObject(oToSave);
			oos.close();
		}
		catch(Exception e)
		{
			throw e;
		}
	}

	
	public static void saveToXMLFile(URI baseUri, String path, Object oToSave) throws Exception
	{
		NaruAssert.isNotNull(path);
		NaruAssert.isNotNull(oToSave);
		File file =  null;
		if(baseUri == null)
		{
			file = new File(path);
		}
		else
		{
			file = new File(new File(baseUri), path);
			if(!file.getParentFile().exists())
			{
				file.getParentFile().mkdirs();
			}
		}

		try
		{
			// XMLEncoder records only JavaBeans properties reachable through public getters and
			// setters; close flushes the buffer and ends the document, so the file is incomplete
			// until it runs.
			XMLEncoder xe = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(file)));
			xe.writeObject(oToSave);
			xe.close();
		}
		catch(Exception e)
		{
			throw e;
		}
	}
}
