/*
 * Reports whether the device looks rooted by running three checks in order and returning true at
 * the first hit: a substring of Build.TAGS, then the existence of any of ten file paths, then
 * whether a two-part command prints at least one line.
 */
package app.util;

import android.os.Build;

import strings.StringDecoder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class RootChecker
{
	public static boolean isRooted()
	{
		String buildTags = Build.TAGS;
		if (buildTags != null && buildTags.contains(StringDecoder.decode(new byte[]{}, "")))
			return true;
		
		String[] kSuSearchPath = {
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, "")
		};
		try
		{
			File file;
			for (String pth : kSuSearchPath)
			{
				file = new File(pth);
				if (file != null && file.exists())
					return true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		ArrayList<String> lines = execForLines(new String[]{StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")});
		// A command that cannot start gives null and one that prints nothing gives an empty list;
		// both lead to false.
		if (lines != null && lines.size() > 0)
			return true;
		
		return false;
	}

	/**
	 * Returns null only when the process cannot start; otherwise it returns the stdout lines read
	 * until end of stream, and a read error keeps the lines read so far.
	 */
	private static ArrayList<String> execForLines(String[] command)
	{
		ArrayList<String> records = new ArrayList<String>();  
		Process process = null;  
		try
		{  
			process = Runtime.getRuntime().exec(command);  
		}
		catch (Exception e)
		{  
			return null;  
		}  
		
		BufferedWriter out = new BufferedWriter(new OutputStreamWriter(process.getOutputStream()));  
		BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));  
		try { 
			String line;  
			while ((line = in.readLine()) != null)
			{  
				records.add(line);  
			}             
		}
		catch (Exception e)
		{  
			e.printStackTrace();  
		}  
		finally
		{
			// All three process streams are closed and the process destroyed, even after a read
			// error.
			try { out.close(); in.close(); process.getErrorStream().close(); } catch (Exception e) {}
			process.destroy();
		}
		
		return records;  
	}
}
