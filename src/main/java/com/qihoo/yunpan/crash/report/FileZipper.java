/*
 * Writes files into a zip archive at a target path, replacing any archive already there. zipFile
 * stores one file as a single entry, and zipFiles stores each existing file of an array in order,
 * skipping missing ones. Entries are named by file name only, so the archive is flat. Both methods
 * return false on rejected input or an I/O error and print the stack trace instead of throwing.
 */
package com.qihoo.yunpan.crash.report;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileZipper{
	/**
	 * 1024 bytes is used for the copy buffer and both stream buffers.
	 */
	private static final int BUFFER_SIZE = 1024;
	
	public boolean zipFile(File file, File targetFile){
		boolean isOk = false;
		BufferedInputStream bufferedInputStream = null;
		ZipOutputStream zipOutputStream = null;
		
		if(file == null || !file.exists() || targetFile == null)
			return false;
		
		try {
			// An old target is deleted and then recreated empty; parent directories are created
			// only when the target did not exist.
			if(targetFile.exists())
				targetFile.delete();
			else if(!targetFile.getParentFile().exists())
				targetFile.getParentFile().mkdirs();
			
			targetFile.createNewFile();
			zipOutputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(targetFile), BUFFER_SIZE));
			
			byte[] data = new byte[BUFFER_SIZE];
			int count;
			
			bufferedInputStream = new BufferedInputStream(new FileInputStream(file), BUFFER_SIZE);
			
			// Only the file name is used, so the source directory is not stored in the archive.
			ZipEntry entry = new ZipEntry(file.getName());
			zipOutputStream.putNextEntry(entry);
			
			while ((count = bufferedInputStream.read(data)) != -1)
                zipOutputStream.write(data, 0, count);
			
			zipOutputStream.flush();
			// isOk becomes true only after every byte has been copied and flushed.
			isOk = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try{
				if(bufferedInputStream != null)
					bufferedInputStream.close();
				if(zipOutputStream != null){
					zipOutputStream.closeEntry();
					zipOutputStream.close();
				}				
			} catch (Exception e){
				e.printStackTrace();
			}
		}
		
		return isOk;
	}	
	
	public boolean zipFiles(File[] files, File targetFile){
		// Unlike zipFile, the result starts true and is cleared only by an exception.
		boolean isOk = true;
		BufferedInputStream bufferedInputStream = null;
		ZipOutputStream zipOutputStream = null;
	
		boolean hasFile = false;
		if(files == null)
			return false;
		// At least one file must exist; for example, with both crash and logcat files missing,
		// false is returned and no archive is created.
		for(File f : files){
			if(f.exists()){
				 hasFile = true;
				 break;
			}
		}
		if(!hasFile)
			return false;
		
		if(files == null || targetFile == null)
			return false;
		
		try {
			if(targetFile.exists())
				targetFile.delete();
			else if(!targetFile.getParentFile().exists())
				targetFile.getParentFile().mkdirs();
			
			targetFile.createNewFile();
			zipOutputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(targetFile), BUFFER_SIZE));
			
			byte[] data = new byte[BUFFER_SIZE];
			int count;
			
			for(File file : files){
				// Missing files are skipped, so the archive holds only the files found at this
				// moment.
				if(!file.exists())
					continue;
				
				// Two files with the same name make ZipOutputStream throw ZipException, which sets
				// the result to false.
				ZipEntry entry = new ZipEntry(file.getName());
				zipOutputStream.putNextEntry(entry);
				
				bufferedInputStream = new BufferedInputStream(new FileInputStream(file), BUFFER_SIZE);
				while ((count = bufferedInputStream.read(data)) != -1)
	                zipOutputStream.write(data, 0, count);
				// Each input is closed right after copying; the finally block covers the one left
				// open if an exception interrupts the loop.
				bufferedInputStream.close();
			}
						
			zipOutputStream.flush();
		} catch (Exception e) {
			isOk = false;
			e.printStackTrace();
		} finally {
			try{
				if(bufferedInputStream != null)
					bufferedInputStream.close();
				if(zipOutputStream != null){
					zipOutputStream.closeEntry();
					zipOutputStream.close();
				}		
			} catch (Exception e){
				e.printStackTrace();
			}
		}
		
		return isOk;
	}
}
