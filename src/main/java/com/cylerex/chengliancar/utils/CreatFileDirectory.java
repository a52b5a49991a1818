/*
 * Creates the cache folder under external storage when media is mounted. getSdCardPath also
 * records a path string in fileDirectory before it calls createFile.
 */
package com.cylerex.chengliancar.utils;

import android.os.Environment;

import java.io.File;

public class CreatFileDirectory {
	private String fileDirectory = "";

	public void getSdCardPath() {
		File sdcardDir = Environment.getExternalStorageDirectory();
		String path = sdcardDir.getParent() + sdcardDir.getName();
		fileDirectory = path + File.separator + CansTantString.CACHEPATH;
		createFile();
	}

	public void createFile() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// mkdirs also creates any missing parent folders. Nothing happens when storage is not
			// mounted or the folder already exists.
			File path = new File(Environment.getExternalStorageDirectory()+ CansTantString.CACHEPATH);
			if (!path.exists()) {
				path.mkdirs();
			}
		}
	}
}
