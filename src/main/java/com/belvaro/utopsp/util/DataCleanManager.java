/*
 * Measures and empties the app's cache directories. getCacheSize gathers the internal cache, the
 * external cache while storage is mounted, and any extra directories passed in. It then skips
 * nulls and duplicates, sums file lengths recursively, and formats the total in 1024-based units.
 * The clean methods remove the contents of one cache directory but leave the directory itself in
 * place.
 */
package com.belvaro.utopsp.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 缓存大小和清除缓存
 */
public class DataCleanManager {

	/**
	 * 内部缓存、外部缓存和传入目录的总大小，如 "0B"、"12.3KB"、"4.5MB"。同一个目录只算一次。
	 */
	public static String getCacheSize(Context context, File... dirs) {
		List<File> list = new ArrayList<File>();
		list.add(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			list.add(context.getExternalCacheDir());
		}
		for (File dir : dirs) {
			list.add(dir);
		}
		long size = 0;
		List<File> counted = new ArrayList<File>();
		for (File dir : list) {
			// contains relies on File.equals, which compares paths. A directory passed twice, or
			// one equal to a cache directory, is counted once, but two differently written paths
			// to the same directory both count.
			if (dir != null && !counted.contains(dir)) {
				counted.add(dir);
				size += getFolderSize(dir);
			}
		}
		return getFormatSize(size);
	}

	/**
	 * 清除 /data/data/包名/cache
	 */
	public static void cleanInternalCache(Context context) {
		deleteFilesByDirectory(context.getCacheDir());
	}

	/**
	 * 清除外部存储的 /Android/data/包名/cache
	 */
	public static void cleanExternalCache(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			deleteFilesByDirectory(context.getExternalCacheDir());
		}
	}

	private static void deleteFilesByDirectory(File directory) {
		if (directory == null) {
			return;
		}
		File[] files = directory.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// Children are emptied first because File.delete only removes a directory that is
				// already empty.
				deleteFilesByDirectory(file);
			}
			file.delete();
		}
	}

	/**
	 * A missing path is neither a file nor listable, so it adds 0. listFiles also returns null for
	 * a directory that cannot be read, which likewise adds nothing.
	 */
	private static long getFolderSize(File file) {
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += getFolderSize(f);
			}
		}
		return size;
	}

	private static String getFormatSize(long size) {
		// For example, 1023 bytes gives "1023B" with no decimal, and 1536 bytes gives 1.5 and so
		// "1.5KB". The decimal separator follows the default locale.
		if (size < 1024) {
			return size + "B";
		}
		DecimalFormat df = new DecimalFormat("0.0");
		double kb = size / 1024.0;
		if (kb < 1024) {
			return df.format(kb) + "KB";
		}
		double mb = kb / 1024;
		if (mb < 1024) {
			return df.format(mb) + "MB";
		}
		return df.format(mb / 1024) + "GB";
	}
}
