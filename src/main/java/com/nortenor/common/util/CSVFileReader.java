/*
 * Reads a CSV file record by record and splits each record into fields, keeping commas, quotes and
 * line breaks that sit inside quoted fields. readLine opens the file on first use, reads raw bytes
 * up to a line-break pair outside quotes and decodes them as EUC-KR; splitToken then parses one
 * record. The stream, line counter and end flag persist between calls and are cleared by
 * setCSVFile.
 */
package com.nortenor.common.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Vector;

public class CSVFileReader
{
	public final static char COMMA 		= ',';
	public final static char DOUBLE_QUOTE 	= '\"';
	
	private File csvFile = null;
	
	private BufferedInputStream in;
	private int currentByte;
	private int previousByte;
	
	private int readLineNumber = 0;
	private boolean isStarted = false;
	private boolean readLast = false;
	
	private void reset()
	{
		readLineNumber = 0;
		currentByte = -1;
		previousByte = -1;
		readLast = false;
		
		closeCSVFile();
	}

	private void closeCSVFile()
	{
		try
		{
			if(null != in)
			{
				in.close();
			}
		}
		catch(Exception ex)
		{
		}
		finally
		{
			in = null;
			isStarted = false;
		}
	}
	
	private boolean openCSVFile()
	{
		try
		{
			in = new BufferedInputStream(new FileInputStream(csvFile));
		}
		catch(IOException ioex)
		{
			closeCSVFile();
			return false;
		}
		finally
		{
			// Runs even when opening fails, so a failed open leaves isStarted true with no stream,
			// which readLine reports as end of input instead of retrying.
			isStarted = true;
		}
		
		return true;
	}
	
	public CSVFileReader(String csvPath)
	{
		setCSVFile(csvPath);
	}

	public CSVFileReader(File csvFile)
	{
		setCSVFile(csvFile);
	}

	public void setCSVFile(String csvPath)
	{
		// A null path keeps the previously set file but still resets the reading state.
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
	
	public boolean isReadable()
	{
		if((null != csvFile) 
		&& csvFile.exists())
		{
			return true;
		}
		return false;
	}

	public int getReadLineNumber()
	{
		return readLineNumber;
	}
	
	public boolean start()
	{
		return openCSVFile();
	}
	
	public void end()
	{
		closeCSVFile();
	}
	
	public String readLine()
	{
		// Once the last record has been returned, every later call returns null until setCSVFile
		// resets the reader.
		if(readLast) return null;
		
		if(!isStarted) start();		
		if(isStarted && null == in) return null;
		
		try
		{
			boolean isOpened = false;
			boolean isClosed = false;
			previousByte = -1;
			
			StringBuffer stringBuilder = new StringBuffer();
			while(!isClosed 
			&& (currentByte = in.read())!= -1)
			{
				stringBuilder.append((char)currentByte);
				
				// Every quote byte flips the quoted state, so an escaped pair flips it twice and
				// leaves it unchanged.
				if(currentByte == '\"')
				{
					if(isOpened)
					{
						isOpened = false;
					}
					else
					{
						isOpened = true;
					}
				}

				// a line break inside a quoted field does not end the line
				if((((previousByte == '\r') &&(currentByte == '\n'))
				|| ((previousByte == '\n') &&(currentByte == '\r')))
				&& !isOpened)
				{
					isClosed = true;
					// Only CR LF or LF CR ends a record, and both bytes are dropped. For a,"x CR
					// LF y" CR LF b the first call returns the quoted break intact and the second
					// returns b.
					stringBuilder = stringBuilder.delete(stringBuilder.length() - 2, stringBuilder.length());
				}

				previousByte = currentByte;
			}

			if(!isClosed)
			{
				readLast = true;
			}
			
			readLineNumber++;

			if(readLast
			&& (stringBuilder.toString().trim().length() == 0))
			{
				return null;
			}

			// Each byte was appended as one char, so ISO-8859-1 encoding restores the exact bytes
			// before they are decoded as EUC-KR.
			return new String((stringBuilder.toString().getBytes("8859_1")), "EUC_KR");
		}
		catch(IOException ioex)
		{
			closeCSVFile();
		}
		
		return null;
	}
	
	/**
	 * Restores an opening quote when a field ends with a quote but does not start with one, so ab"
	 * becomes "ab".
	 */
	private static void checkDoubleQuote(StringBuffer token)
	{
		if(token.length() > 0
		&& token.charAt(token.length() - 1) == DOUBLE_QUOTE
		&& token.charAt(0) != DOUBLE_QUOTE)
		{
			token.insert(0, DOUBLE_QUOTE);
		}
	}
	
	public static String[] splitToken(String line)
	{
		if((null == line)
		|| (line.length() == 0))
		{
			return new String[]{ "" };
		}
		
		Vector<String> tokenList = new Vector<String>();

		boolean isOpened = false;
		boolean prevCharIsSeparator = true;
		
		StringBuffer token = new StringBuffer();
		for(int i=0;i<line.length();i++)
		{
			char currChar = line.charAt(i);
			if(currChar == COMMA)
			{
				if(isOpened)
				{
					token.append(currChar);
					prevCharIsSeparator = false;
					continue;
				}

				checkDoubleQuote(token);
				
				tokenList.add(token.toString());
				token.delete(0, token.length());
				prevCharIsSeparator = true;
				
				isOpened = false;
			}
			else if(currChar == DOUBLE_QUOTE)
			{
				// A quote opens a field only at the start of the line or right after a comma; any
				// other quote either escapes a following quote or closes the field.
				if(prevCharIsSeparator)
				{
					isOpened = true;
				}
				else
				{
					try
					{
						// At the last character charAt(i + 1) throws, and the catch treats it as a
						// closing quote. Example: "x""y" yields the single field x"y.
						if(line.charAt(i + 1) == DOUBLE_QUOTE)
						{
							token.append(currChar);
							i++;
						}
						else
						{
							isOpened = false;							
						}
					}
					catch(IndexOutOfBoundsException iobex)
					{
						isOpened = false;
						
						checkDoubleQuote(token);
					}
				}
				prevCharIsSeparator = false;
			}
			else
			{
				token.append(currChar);
				prevCharIsSeparator = false;
			}
		}
		
		// The last field is always added, so a trailing comma yields an empty final field: a,
		// gives a and an empty string.
		tokenList.add(token.toString());
		
		String[] tokenArray = new String[tokenList.size()];		
		for(int i=0;i<tokenArray.length;i++)
		{
			tokenArray[i] = tokenList.get(i);
		}
		
		return tokenArray;
	}	
}
