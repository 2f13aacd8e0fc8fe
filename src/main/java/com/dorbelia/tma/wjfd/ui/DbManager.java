/*
 * Finds a SQLite database file in a folder on external storage, copies it from a raw resource when
 * the file is missing, and opens it on request. On a call that has to copy, init_db returns null
 * even when isOpen is true, so the caller needs a second call to get an open database.
 */
package com.dorbelia.tma.wjfd.ui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.dorbelia.tma.wjfd.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class DbManager {
	public Context context;
	public SQLiteDatabase db;

	public static String db_name = "place136.db";
	public static String package_p = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/dicitonary";
	public static String path_name = package_p + "/" + db_name;

	public static SQLiteDatabase init_db(Context context,boolean isOpen) {
		File dbFile = new File(package_p + "/" + db_name);
		// 查看数据库文件是否存在
		SQLiteDatabase result = null;
		// The file must already exist here, so only the existing copy is opened.
		if (dbFile.exists()) {
			// 存在则直接返回打开的数据库
			if (isOpen) {
				result = SQLiteDatabase.openOrCreateDatabase(path_name,
						null);
			}
		} else {
			// 不存在则创建文件夹并复制数据库文件
			create_db(context);
		}
		return result;
	}

	// 复制raw中存放的数据库文件到SD卡
	public  static void create_db(Context context) {
		try {
			File file = new File(package_p);
			// 用来保存数据库的目录不存在则创建目录
			if (!(new File(package_p).exists())) {
				file.mkdir();
			}
			InputStream is = context.getResources().openRawResource(
					R.raw.db_weather); // 通过IO流的方式，将raw目录下的数据库文件，写入到SD卡中。
			FileOutputStream fos = new FileOutputStream(path_name);
			// The buffer is sized from available(), and the loop writes each chunk until read
			// reports no more bytes.
			byte[] buffer = new byte[is.available()];
			int len;
			while ((len = is.read(buffer)) > 0) {
				fos.write(buffer, 0, len);
			}
			is.close();
			fos.close();
		} catch (Exception e) {
			// Errors are only printed, and init_db still returns normally afterwards.
			e.printStackTrace();
		}
	}
}
