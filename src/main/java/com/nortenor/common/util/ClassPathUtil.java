/*
 * Adds a URL to the system class loader at run time unless it is already listed.
 */
package com.nortenor.common.util;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

public class ClassPathUtil
{
	public final static void addClassPath(URL url) throws IOException
	{
		// The cast requires the system loader to be a URLClassLoader; otherwise ClassCastException
		// escapes before the try block.
		URLClassLoader sysloader = (URLClassLoader)ClassLoader.getSystemClassLoader();
		URL[] urls = sysloader.getURLs();
		
		boolean bAdded = false;
		for(int i=0;i<urls.length;i++)
		{
			if(urls[i].equals(url))
			{
				bAdded = true;
				break;
			}
		}
		
		if(bAdded) return;
		
		Class<?> sysclass = URLClassLoader.class;
		
		try
		{
			// addURL is protected, so it is reached through reflection; any failure is printed and
			// rethrown as IOException.
			Method method = sysclass.getDeclaredMethod("addURL", new Class[] { URL.class });
			method.setAccessible(true);					
			method.invoke(sysloader, new Object[] { url }  );
		}
		catch(Throwable t)
		{
			t.printStackTrace();
			
			throw new IOException("Fail to add system classpath : " + url.toString());
		}
	}
}
