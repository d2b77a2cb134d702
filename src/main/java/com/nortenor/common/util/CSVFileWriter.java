/*
 * Writes CSV records to a file and builds record text from field values. writeLine opens the file
 * on first use, writes the line plus a CR LF terminator and flushes each line; makeCSVToken quotes
 * one value and makeCSVLine joins already quoted values with commas. The stream, counter and
 * started flag persist between calls and are reset by setCSVFile.
 */
package com.nortenor.common.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CSVFileWriter
{
	public final static char COMMA = ',';
	public final static char DOUBLE_QUOTE = '\"';

	public final static String NEW_LINE = "\r\n"; 

	public final static String EMPTY_STRING = "";
	
	private File csvFile = null;
	
	private BufferedOutputStream out;	
	private int writeLineNumber = 0;
	private boolean isStarted = false;
	
	private void reset()
	{
		writeLineNumber = 0;
		
		closeCSVFile();
	}

	/**
	 * Exceptions from close are ignored, and the stream and started flag are cleared in every
	 * case.
	 */
	private void closeCSVFile()
	{
		try
		{
			out.close();
		}
		catch(Exception ex)
		{
		}
		finally
		{
			out = null;
			isStarted = false;
		}
	}
	
	private boolean openCSVFile()
	{
		try
		{
			// Lines already written to this file are kept when it is opened again after end().
			out = new BufferedOutputStream(new FileOutputStream(csvFile, writeLineNumber > 0));
		}
		catch(IOException ioex)
		{
			closeCSVFile();
			return false;
		}
		finally
		{
			// Runs even when opening fails, so the writer counts as started with no stream and
			// writeLine returns false rather than retrying.
			isStarted = true;
		}
		
		return true;
	}
	
	public CSVFileWriter(String csvPath)
	{
		setCSVFile(csvPath);
	}

	public CSVFileWriter(File csvFile)
	{
		setCSVFile(csvFile);
	}

	public void setCSVFile(String csvPath)
	{
		if(null != csvPath)
		{
			csvFile = new File(csvPath);
		}
		reset();
	}

	public void setCSVFile(File csvFile)
	{
		this.csvFile = csvFile;
		reset();
	}
	
	/**
	 * Creates the parent directories and an empty file when the file is missing, so this check
	 * changes the disk.
	 */
	public boolean isWritable()
	{
		if(null == csvFile)
		{
			return false;
		}

		try
		{
			if(!csvFile.exists())
			{
				csvFile.getAbsoluteFile().getParentFile().mkdirs();
				csvFile.createNewFile();
			}
		}
		catch(Exception ex)
		{
			return false;
		}

		if(!csvFile.canWrite())
		{
			return false;
		}
		
		return true;
	}

	public int getWriteLineNumber()
	{
		return writeLineNumber;
	}
	
	public boolean start()
	{
		return openCSVFile();
	}
	
	public void end()
	{
		closeCSVFile();
	}
	
	public boolean writeLine(String line)
	{
		if(null == line) return false;
		
		if(!isStarted) start();		
		if(isStarted && null == out) return false;
		
		// The counter rises before the write, so a failed write is still counted and a later
		// reopen appends.
		writeLineNumber++;
		try
		{
			// getBytes uses the platform default charset, while the reader decodes as EUC-KR.
			out.write(line.getBytes());
			out.write(NEW_LINE.getBytes());
			out.flush();
		}
		catch(Exception ex)
		{
			return false;
		}
		
		return true;
	}

	public static String makeCSVLine(String[] token)
	{
		if((null == token) || (token.length == 0))
		{
			return null;
		}

		StringBuffer line = new StringBuffer();
		for(int i=0;i<token.length;i++)
		{
			line.append(null == token[i]?EMPTY_STRING:token[i]);
			line.append(COMMA);
		}

		// Removes the trailing comma; values are not quoted here, so callers pass them through
		// makeCSVToken first. For a, null, b the line is a,,b.
		line.delete(line.length() - 1, line.length());

		return line.toString();
	}
	
	public static String makeCSVToken(String text)
	{
		if(null == text)
		{
			return EMPTY_STRING;
		}

		StringBuffer csvToken = new StringBuffer();
		
		boolean isContainingSeparator = false;
		for(int i=0;i<text.length();i++)
		{
			char currentChar = text.charAt(i);
			
			csvToken.append(currentChar);				
			if(currentChar == DOUBLE_QUOTE)
			{
				csvToken.append(DOUBLE_QUOTE);
				// a field with a quote is enclosed in quotes too
				isContainingSeparator =true;
				continue;
			}

			if(currentChar == COMMA)
			{
				isContainingSeparator =true;
			}
			else if((currentChar == '\n') || (currentChar=='\r'))
			{
				isContainingSeparator =true;				
			}
		}
		
	
		// A value with a comma, quote, CR or LF is wrapped in quotes, so say "hi" becomes "say
		// ""hi""".
		if(isContainingSeparator)
		{
			csvToken.insert(0, DOUBLE_QUOTE);
			csvToken.append(DOUBLE_QUOTE);
		}

		return csvToken.toString();
	}
}
