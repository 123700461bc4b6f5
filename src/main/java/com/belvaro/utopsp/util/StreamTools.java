/*
 * Reads an input stream to its end in 1024-byte chunks and decodes the collected bytes as UTF-8.
 * The stream is closed on both the success path and the IOException path, and an IOException
 * returns null after its stack trace is printed.
 */
package com.belvaro.utopsp.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 数据流转工具类
 * 
 *
 */
public class StreamTools {
	/**
	 * 将输入流转化成字符串
	 * 
	 * @param is
	 * @return 流信息	
	 */
	public static String streamToStr(InputStream is) {
		
		try {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);//将buffer对应的数据写入内存
			}
			is.close();
			os.close();
			byte[] data = os.toByteArray();// 将输出流转化成二进制数组
			// Decoding once, after all bytes are gathered, keeps a multi-byte UTF-8 character from
			// being split at a buffer boundary.
			return new String(data,"UTF-8");// 将二进制数组转化成字符串
		} catch (IOException e) {
			e.printStackTrace();
			try {
				is.close();
			} catch (IOException ignored) {
			}
			return null;
		}
		
		
	}
}
