/*
 * Lets the user pick one image through the system content picker and shows it. On confirm, it
 * sends the image Base64-encoded with the order id to the server and closes once the server
 * reports success. The bytes of the latest pick are kept in picture, so a second pick replaces the
 * first, and confirming before any pick only shows a toast.
 */
package com.dorbelia.tma.wjfd;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dorbelia.tma.util.DewellRequestParams;
import com.dorbelia.tma.view.Result;
import com.dorbelia.tma.wjfd.httpapi.HttpProcessor;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 上传凭证：选择一张图片并随调度单保存
 */
public class UploadingVoucherActivity extends BaseActivity {
	private static final int PICK_IMAGE = 1;
	private ImageView voucher;
	private byte[] picture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uploading_voucher);
		voucher = (ImageView) findViewById(R.id.voucher);
		findViewById(R.id.btn_choice).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, PICK_IMAGE);
			}
		});
		findViewById(R.id.btn_affirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				upload();
			}
		});
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
			try {
				// Reads the whole content stream into memory 8 KB at a time; read returns -1 at
				// the end, which ends the loop.
				InputStream is = getContentResolver().openInputStream(data.getData());
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int len;
				while ((len = is.read(buffer)) > 0) {
					bytes.write(buffer, 0, len);
				}
				is.close();
				picture = bytes.toByteArray();
				voucher.setImageBitmap(BitmapFactory.decodeByteArray(picture, 0, picture.length));
			} catch (Exception e) {
				Toast.makeText(this, "读取图片失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void upload() {
		if (picture == null) {
			Toast.makeText(this, "请先选择凭证图片", Toast.LENGTH_SHORT).show();
			return;
		}
		HashMap<String, Object> postMap = new HashMap<String, Object>();
		// The order id is read as a String extra under deliverId and sent as is; NO_WRAP keeps the
		// Base64 text free of line breaks inside the JSON.
		postMap.put("deliveryId", getIntent().getStringExtra("deliverId"));
		postMap.put("pic", Base64.encodeToString(picture, Base64.NO_WRAP));
		DewellRequestParams params = new DewellRequestParams();
		params.put("postdata", JSON.toJSONString(postMap));
		httpClient.updateDeliveryPic(params, new HttpProcessor() {
			@Override
			public void onSuccess(Result rs) {
				Toast.makeText(UploadingVoucherActivity.this, rs.getMessage(), Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}
}
