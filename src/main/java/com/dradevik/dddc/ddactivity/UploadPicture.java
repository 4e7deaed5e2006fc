/*
 * Lets the user take or pick a photo, shows it as a round preview and uploads it, then asks
 * whether to go on to driver certification. Button taps go to SelectPhotoTool, and its result
 * comes back through onActivityResult as a file path. That path feeds both the preview and a POST
 * of an uploadImage request tagged 111. onHttpRequestResult waits for a 200 reply to that tag and
 * then opens the same yes/no dialog that the cancel link shows. The userId extra from the starting
 * Intent is passed on to both the upload and DriverCertification.
 */
package com.dradevik.dddc.ddactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dradevik.dddc.R;
import com.dradevik.dddc.ddbean.RequestNetBaseBean;
import com.dradevik.dddc.ddbean.UploadImage;
import com.dradevik.dddc.ddinterfaces.DialogCustomListener;
import com.dradevik.dddc.ddutils.ImageLoaderUtil;
import com.dradevik.dddc.ddutils.PicFileUtils;
import com.dradevik.dddc.ddutils.SelectPhotoTool;
import com.dradevik.dddc.ddutils.ToastUtil;
import com.dradevik.dddc.ddutils.Tool;

/**
 * 上传图片
 *
 */
public class UploadPicture extends DdBaseActivity implements View.OnClickListener {
	private String path;
	private ImageView photo;
	private Button change_photo_take, selector_photo;
	private SelectPhotoTool selectPhotoTool;
	private TextView title;
	private TextView cancel;
	private TextView right;
	private int aType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd_upload_photo);

		initView();
		// Created after initView so that it exists before any click can reach camera() or
		// mediaStore(). onActivityResult needs this same instance to turn the returned data into a
		// path.
		selectPhotoTool = new SelectPhotoTool(this);
	}

	private void initView() {
		title = (TextView) findViewById(R.id.txt_title);
		// 注册id
		cancel = (TextView) findViewById(R.id.tv_cancel);
		cancel.setOnClickListener(this);

		photo = (ImageView) findViewById(R.id.iv_photo);// 头像
		photo.setOnClickListener(this);

		change_photo_take = (Button) findViewById(R.id.ib_change_photo_take);
		// 选择照相;
		change_photo_take.setOnClickListener(this);
		selector_photo = (Button) findViewById(R.id.ib_selector_photo); // 从手机中选择
		selector_photo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			// Confirm opens DriverCertification without finishing, so this screen stays beneath it
			// on the back stack. Cancel goes to DdMainActivity and finishes this screen.
			Tool.showDialog(context, "是否认证为车主？",
					new DialogCustomListener() {

						@Override
						public void confirm() {
							Intent intent = new Intent(UploadPicture.this,
									DriverCertification.class);
							intent.putExtra("userId", getIntent().getStringExtra("userId"));
							startActivity(intent);
						}

						@Override
						public void cancel() {
							Intent intent = new Intent(UploadPicture.this.context,
									DdMainActivity.class);
							UploadPicture.this.context.startActivity(intent);
							finish();
						}
					});
			break;
		case R.id.ib_change_photo_take:
			selectPhotoTool.camera();
			break;
		case R.id.ib_selector_photo:
			selectPhotoTool.mediaStore();
			break;

		default:
			break;
		}
	}
	@Override
	public void onBack() {
		// The base class handles back first, then the user is sent to DdMainActivity and this
		// screen is finished.
		super.onBack();
		Intent intent = new Intent(context, DdMainActivity.class);
		context.startActivity(intent);
		finish();
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The tool turns the camera or gallery result into a file path. A null path means no
		// preview and no upload happen.
		path = selectPhotoTool.onActivityResult(requestCode, resultCode, data);

		if (path != null) {
			ImageLoaderUtil.LoadCirclePic("file://" + path, photo, R.drawable.headpicture);
			UploadImage uploadImage = new UploadImage(getIntent().getStringExtra("userId"), PicFileUtils.getFileStram(path));
			RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("", "uploadImage", uploadImage);
			// 111 is the request id that onHttpRequestResult checks to know that a reply belongs
			// to this upload.
			httpRequestByPost(requestNetBaseBean, 111);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onHttpRequestResult(String response, int requestId) {
		super.onHttpRequestResult(response, requestId);
		// Only responseCode is read. Any code other than 200, or a 200 for a different request id,
		// is ignored here without any message.
		int resCode = JSON.parseObject(response).getIntValue("responseCode");
		switch (resCode) {
		case 200:
			if (requestId == 111) {
				ToastUtil.shortToast(context, "图片上传成功");
				Tool.showDialog(context, "是否认证为车主？",
						new DialogCustomListener() {
							@Override
							public void confirm() {
								Intent intent = new Intent(UploadPicture.this,
										DriverCertification.class);
								intent.putExtra("userId", getIntent().getStringExtra("userId"));
								startActivity(intent);
							}

							@Override
							public void cancel() {
								Intent intent = new Intent(UploadPicture.this.context,
										DdMainActivity.class);
								UploadPicture.this.context.startActivity(intent);
								finish();
							}
						});
			}
			break;

		default:
			break;
		}

	}
}
