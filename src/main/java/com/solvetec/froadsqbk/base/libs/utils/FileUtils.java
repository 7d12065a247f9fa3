/*
 * File system helpers that loosen permissions with the chmod command, delete the plain files of
 * one directory, and create or delete a file by path, reporting failures through SQLog or a
 * boolean.
 */
package com.solvetec.froadsqbk.base.libs.utils;

import java.io.File;
import java.io.IOException;

public class FileUtils {
	
	/**
	 * 赋予安装程序读取文件的权限
	 * @param destFile
	 */
	public static void chmodRun(File destFile) {
        try {
            // 755 lets other users list and enter the parent directory and 644 lets them read the
            // file; waitFor makes each chmod finish before the next runs.
            Runtime.getRuntime().exec(new String[] {"chmod", "755", destFile.getParent()}).waitFor();
            Runtime.getRuntime().exec(new String[] {"chmod", "644", destFile.getAbsolutePath()}).waitFor();
        } catch (IOException | InterruptedException e) {
        	SQLog.e("FileUtils", "Fail to grant the app file:" + e.getMessage());
        }
    }
	
	/**
	 * 清空文件夹中的非文件夹文件
	 * @param dir
	 */
	public static void clearDirectory(File dir) {
		if (!dir.exists() || !dir.isDirectory()) {
			return;
		}
		
		File [] files = dir.listFiles();
		// Only direct children are removed; subdirectories and their contents stay.
		for (File f : files) {
			if (f.isDirectory()) {
				continue;
			} else {
				f.delete();
			}
		}
	}
	
	/**
	 * 创建文件及其父目录
	 * @param path
	 * @return
	 */
	public static boolean createFileByPath(String path) {
		// The text before the last separator is the parent, so "/a/b/c.txt" creates "/a/b" first.
		int lastindex = path.lastIndexOf(File.separator);
		File f = new File(path.substring(0, lastindex));
		f.mkdirs();
		
		boolean ret = false;
		try {
			f = new File(path);
			// False when the file already exists.
			ret = f.createNewFile();
		} catch (IOException e) {
			SQLog.e("FileUtils", "Fail to createFileByPath file:" + e.getMessage());
		}
		return ret;
	}
	
	/**
	 * 删除指定文件
	 * @param path
	 * @return
	 */
	public static boolean deleteFileByPath(String path) {
		File f = new File(path);
		if (f.exists()) {
			return f.delete();
		}
		// A missing file counts as deleted.
		return true;
	}
}
