/*
 * Zips a folder tree into one archive and unpacks archives into a folder, posting progress to
 * Android Handlers. fileToZip opens the output and hands the source to zipFiles, which recurses
 * through directories, skips filtered names and posts what=1 after each added file. UnZipFolder
 * streams entries to disk, keeps only paths that isInsideDir finds under the target folder, and
 * posts what=10 with the running file number. UnZipFolder_filecount counts file entries in a
 * separate pass. Both counters are static fields shared by all callers.
 */
package com.obrevio.tools;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public final class FileToZip { 
	/**
	 * Number of files added so far to the current archive; fileToZip resets it to zero.
	 */
	private static long count=0;
	/**
	 * Number of files written by the current unzip; UnZipFolder resets it to zero.
	 */
	private static int pos=0;
	
	
	/**
	 * Writes zippath + zipname + ".zip", so zippath must end with a separator. Entry names are
	 * relative to the source's parent, which makes the source folder's name the archive root.
	 * Errors are printed and rethrown, so no partial zip is taken for a whole one.
	 */
	public static void fileToZip(String sourceFilePath,String zippath,String zipname,Handler handler,long size,boolean isAddOriginal) throws IOException{
		count = 0;
		ZipOutputStream zos = null; 
		try {
			// Example: zippath "/sd/out/" and zipname "docs" give "/sd/out/docs.zip".
			File zipFile = new File(zippath+zipname+".zip"); 
			File sourceFile = new File(sourceFilePath); 
			zos = new ZipOutputStream(new FileOutputStream(zipFile));
			// Example: source "/sd/scan" gives folderPath "/sd/" and first name "scan", so entries
			// read "scan/page.jpg".
			zipFiles(sourceFile.getParent()+File.separator, sourceFile.getName(), zos,handler,size,isAddOriginal); 
		} catch (IOException e) { 
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new IOException(e);
		} finally { 
			if (zos != null) { 
				try { 
					// finish writes the archive's central directory; it runs only if the stream
					// was opened, and a close error is printed, not thrown.
					zos.finish(); 
					zos.close(); 
				} catch (IOException e){ 
					e.printStackTrace();
				} 
			} 
		} 
	}

	/**
	 * Skips any name containing ".pdf". When isAddOriginal is false, it also skips names
	 * containing "original_". Each added file sends what=1 with "count/size".
	 */
	private static void zipFiles(String folderPath, String filePath,
			ZipOutputStream zos,Handler handler,long size,boolean isAddOriginal) throws Exception {
		if (zos==null) {
			return;
		}
		File file = new File(folderPath + filePath);
		if (file.isFile()) {
			if(isAddOriginal){
				if(!file.getName().contains(".pdf")){
					Log.i("TAG", "==========1111=="+count);
					count++;
					// The entry name is the path relative to folderPath, which keeps the tree
					// layout inside the archive.
					ZipEntry zipEntry = new ZipEntry(filePath); 
					try (FileInputStream fis = new FileInputStream(file)) {
						zos.putNextEntry(zipEntry); 
						byte[] buffer = new byte[4096]; 
						int r = 0; 
						while ((r = fis.read(buffer)) != -1) { 
							zos.write(buffer, 0, r); 
						} 
					}
					// Closing the entry after the input stream ends that file's data before the
					// next putNextEntry.
					zos.closeEntry(); 
					Message message=new Message();
					message.what=1;
					message.obj=(count)+"/"+(size);
					handler.sendMessage(message);
				}
			}else{
				if(!file.getName().contains("original_")&&!file.getName().contains(".pdf")){
					Log.i("TAG", "==========2222=="+count);
					count++;
					ZipEntry zipEntry = new ZipEntry(filePath); 
					try (FileInputStream fis = new FileInputStream(file)) {
						zos.putNextEntry(zipEntry); 
						byte[] buffer = new byte[4096]; 
						int r = 0; 
						while ((r = fis.read(buffer)) != -1) { 
							zos.write(buffer, 0, r); 
						} 
					}
					zos.closeEntry(); 
					Message message=new Message();
					message.what=1;
					message.obj=(count)+"/"+(size);
					handler.sendMessage(message);
				} 
			}

		} else { 
			String fileList[] = file.list(); 
			// Only an empty directory gets its own entry, ending in the separator, so it survives
			// extraction; non-empty ones are implied by their files.
			if (fileList.length <= 0){
				zos.putNextEntry(new ZipEntry(filePath+ File.separator)); 
				zos.closeEntry(); 
			} 
			for (int i = 0; i < fileList.length; i++) { 
				zipFiles(folderPath, filePath + File.separator+ fileList[i], zos,handler,size,isAddOriginal); 
			} 
		} 
	}

	public static void UnZipFolder(String zipname,String upzipname,Handler fileHandler,boolean isbscan) throws Exception 
	{ 
		ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipname));
		ZipEntry zipEntry; 
		String szName = ""; 
		// Root for the containment check that every extracted path must pass.
		File baseDir = new File(upzipname + File.separator);
		pos=0;
		try {
			while ((zipEntry = inZip.getNextEntry()) != null) 
			{ 

				szName = zipEntry.getName(); 
				if (zipEntry.isDirectory()) 
				{ 
					//获取部件的文件夹名 
					szName = szName.substring(0, szName.length() - 1); 
					// A directory entry with exactly this name is not created, though files under
					// it still get their parent folders made below.
					if(!szName.equals("bScannner_backup")){
						File folder = new File(upzipname + File.separator + szName); 
						if (isInsideDir(baseDir, folder)) {
							folder.mkdirs(); 
						}
					}
					
				} 
				else 
				{
					File file = new File(upzipname + File.separator + szName); 
					// Entries that resolve outside the target, such as "../x", are skipped and not
					// counted.
					if (!isInsideDir(baseDir, file)) {
						continue;
					}

					pos++;

					// The parent is cut at the last "/", so "/out/a/b.jpg" gives "/out/a/".
					File parentDir = new File(file.getPath().substring(0, file.getPath().lastIndexOf("/")+1)); 
				
					if(!parentDir.exists())
					{
						parentDir.mkdirs();
					}
				
					if(!file.exists())
					{
						file.createNewFile(); 
					} 
					// 获取文件的输出流 
					try (FileOutputStream out = new FileOutputStream(file)) {
						int len; 
						byte[] buffer = new byte[1024]; 
						// 读取（字节）字节到缓冲区 
						while ((len = inZip.read(buffer)) != -1) 
						{ 
							// 从缓冲区（0）位置写入（字节）字节 
							out.write(buffer, 0, len);
							out.flush();
						} 
					}
					Message message=new Message();
					message.what=10;
					// obj holds the boxed running number of files written, not a "count/total"
					// string as in the zip messages.
					message.obj=pos;
					fileHandler.sendMessage(message);
				
				} 
			} 
		} finally {
			inZip.close(); 
		}

	}

	/**
	 * Canonical paths resolve ".." and symbolic links before comparing. Adding the separator stops
	 * "/sd/out2" from matching base "/sd/out", and the second clause accepts the base folder
	 * itself.
	 */
	private static boolean isInsideDir(File baseDir, File target) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		String targetPath = target.getCanonicalPath();
		return targetPath.startsWith(basePath) || (targetPath + File.separator).equals(basePath);
	}

	/**
	 * Counts every file entry without the containment check, so it can exceed the final pos when
	 * UnZipFolder skips entries.
	 */
	public static int UnZipFolder_filecount(String zipname) throws Exception {
		int num = 0;
		ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipname));
		ZipEntry zipEntry; 
		try {
			while ((zipEntry = inZip.getNextEntry()) != null){
				if (!zipEntry.isDirectory()){
					num++;
				}
			}
		} finally {
			inZip.close();
		}

		return num;
	}

}
