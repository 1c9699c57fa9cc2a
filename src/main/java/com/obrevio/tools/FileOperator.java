/*
 * Copies single files or whole directory trees on disk and deletes trees recursively, reporting
 * copy progress to an Android Handler. copyDir walks the source tree and hands each file inside a
 * directory to copyFile. When the source is itself a file, copyDir hands it to copyFileToDir
 * instead. After each copied file it posts a what=8 message. The running file number lives in one
 * static field shared by recursive calls and by every caller of copyDir.
 */
package com.obrevio.tools;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileOperator
{
	private static long count=0;
	/**
	 * Copies srcPath into destPath and sends what=8 messages whose text is "copied/total".
	 * startCount seeds the running count. destPath must end with a separator, because
	 * child names are appended directly ("dest/" + "a.jpg").
	 */
	public static boolean copyDir(String srcPath, String destPath,Handler handler,long startCount,long total)
	{
		File src = new File(srcPath);
		if (!src.exists())
			return false;

		// count is static, so a recursive call continues the same numbering: it receives the
		// current count as startCount, and its increments remain after it returns.
		count = startCount;
		if (src.isDirectory()) 
		{
			File[] files = src.listFiles();
			File destFile = new File(destPath);
			// mkdirs also creates missing parent levels, so a deep destination needs no prior
			// setup.
			if (!destFile.exists()) 
			{
				destFile.mkdirs();
			}

			// listFiles returns null on an I/O error; then nothing is copied and the call still
			// reports true.
			if (files != null) 
			{
				for (int i = 0; i < files.length; i++) 
				{
					if (files[i].isDirectory()) 
					{
						// The trailing "/" keeps the destination rule for the nested call, and one
						// failure stops the whole copy, leaving files already copied in place.
						if (!copyDir(files[i].getPath() + "/", destPath + files[i].getName()+ "/",handler,count,total))
							return false;
					} 
					else 
					{
						// The count rises before the copy, so a failed file still advances it but
						// sends no message.
						count++;

						if (!FileOperator.copyFile(files[i].getPath(), destPath + files[i].getName()))
							return false;
						Message message=new Message();
						message.what=8;
						message.obj=(count)+"/"+(total);
						handler.sendMessage(message);
					}
				}
			}
			return true;
		} 
		else 
		{
			// A plain-file source treats destPath as a directory, so "/a/b.jpg" with destPath
			// "/out" lands at "/out/b.jpg".
			count++;
			if (!FileOperator.copyFileToDir(srcPath, destPath))
				return false;
			Message message=new Message();
			message.what=8;
			message.obj=(count)+"/"+(total);
			handler.sendMessage(message);
			return true;
		}
	}

	public static boolean copyFile(String fromPath, String toPath)
	{
		// Both streams close even on failure, any exception becomes false, and an existing target
		// is truncated and overwritten.
		try (InputStream is = new FileInputStream(fromPath);
				FileOutputStream fos = new FileOutputStream(toPath))
		{
			byte[] buff = new byte[8 * 1024];
			int len = -1;
			while ((len = is.read(buff)) > 0) 
			{
				fos.write(buff, 0, len);
			}
		} 
		catch (Exception e) 
		{
			return false;
		}
		return true;
	}

	public static boolean copyFileToDir(String fromPath, String toDir)
	{

		File filedir = new File(toDir);
		if(!filedir.exists())
		{
			// mkdir makes only the last level, so a missing parent leaves the open below failing
			// and the method returning false.
			filedir.mkdir();
		}
		File fk = new File(fromPath);
		String toPath=toDir+"/"+fk.getName();
		try (InputStream is = new FileInputStream(fromPath);
				FileOutputStream fos = new FileOutputStream(new File(toPath)))
		{
			byte[] buff = new byte[1024];
			int len = -1;
			while ((len = is.read(buff)) > 0) 
			{
				fos.write(buff, 0, len);
			}

		} 
		catch (Exception e) 
		{
			return false;
		}

		return true;
	}
	
	/**
	 * Deletes depth first: children go before their directory, because File.delete only removes
	 * empty directories.
	 */
	public static void deleteFile(File fileold){
		if(fileold==null){
			return;
		}else if(fileold.exists()){
    		if(fileold.isDirectory()){
    			File[] f=fileold.listFiles();
    			if(f!=null){
    				for(File fdev:f){
    					deleteFile(fdev);
    				}
    			}
    		}else{
    		    fileold.delete();
    		}
    	}   	
    	// Reached for files and directories alike; for a directory this is the call that removes
    	// it once emptied.
    	fileold.delete();
    }
	
	
 }
