/*
 * Finds classes whose direct superclass has the same name as baseClass. It lists the .apk files in
 * the directory that holds this app's code file, opens each one as a DexFile and loads each entry
 * by name. All files add their matches to one shared list, which scanDexFile fills in place.
 * Errors are printed, and whatever was collected up to that point is returned.
 */
package com.lorlara.automateitplugin.internal;

import android.content.Context;

import dalvik.system.DexFile;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;

public final class PluginClassFinder
{
	public static ArrayList findPluginClasses(Context context, Class<?> baseClass)
	{
		ArrayList<Class<?>> plugins = new ArrayList<Class<?>>();
		String packageCodePath;

		try
    	{
			packageCodePath = context.getPackageCodePath();

    		ArrayList<File> files = new ArrayList<File>();

    		File packageFile = new File(packageCodePath);
    		// The parent directory is scanned, so every APK beside this app's own code file is
    		// searched, not only this app's.
    		File dir = packageFile.getParentFile();
    		File[] pathFiles = dir.listFiles
    		(
    			new FilenameFilter()
    			{
					@Override
					public boolean accept(File dir, String filename)
					{
						return filename.toLowerCase().endsWith(".apk");
					}
    			}
    		);

    		files.addAll(Arrays.asList(pathFiles));

    		for(File file : files)
    		{
    			scanDexFile(file.getAbsolutePath(), baseClass, plugins);
    		}
    	}
		catch(Exception e)
		{
			e.printStackTrace();
    	}

		return plugins;
	}

	private static void scanDexFile(String path, Class<?> baseClass, ArrayList<Class<?>> plugins)
    {
        try
        {
        	DexFile dexFile = new DexFile(path);
        	Enumeration<String> classNames = dexFile.entries();

	        while (classNames.hasMoreElements())
	        {
				String className = classNames.nextElement();
				// Platform classes are skipped before loading, so they are never tried as
				// candidates.
				if((className.startsWith("android.")) || (className.startsWith("com.android.")))
				{
					continue;
				}

				Class<?> match = null;
				try
				{
					// Class.forName loads through this class's loader and runs the candidate's
					// static initializers. Classes that fail to load or link are dropped by the
					// empty catch below.
					Class<?> candidate = Class.forName(className);
					if(candidate != null)
					{
						Class<?> superClass = candidate.getSuperclass();
						if(superClass != null)
						{
							// Only the direct superclass is compared, and only by name. If C
							// extends B and B extends baseClass, B is added but C is not.
							if(superClass.getName().compareTo(baseClass.getName()) == 0)
							{
								match = candidate;
							}
						}
					 }
				}
				catch (ClassNotFoundException | LinkageError e1) { }

				if(match != null)
				{
					plugins.add(match);
				}
	       }
	        // The scan over one file's entries is finished at this point, so its file is closed
	        // before the next path is opened.
	        dexFile.close();
       }
       catch (IOException e)
       {
    	   e.printStackTrace();
       }
    }

}
