/*
 * Chooser for the route-match degree, with three rows, each with a mark image. The caller's
 * current degree arrives as the "type" extra and marks its row. Tapping a row moves the mark and
 * sets type to 1, 2 or 3. Leaving through onBack returns type with result code 123, which is the
 * code PushSetting checks.
 */
package com.dradevik.dddc.ddactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dradevik.dddc.R;

/**
 * 顺路程度选择
 * 
 */
public class RouteNearByDegree extends DdBaseActivity implements
		View.OnClickListener {
	private LinearLayout veryLayout, standerLayout, normalLayout;
	private ImageView veryImageView, standerImageView, normalImageView;
	/**
	 * 1, 2 and 3 map to the very, standard and normal rows. The 0 initializer lasts only until
	 * initView reads the intent.
	 */
	private int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.routenearbydegree);
		initActionBar();
		initView();
	}

	private void initView() {
		veryLayout = (LinearLayout) findViewById(R.id.routenearbydegree_linearlayout_very);
		standerLayout = (LinearLayout) findViewById(R.id.routenearbydegree_linearlayout_stander);
		normalLayout = (LinearLayout) findViewById(R.id.routenearbydegree_linearlayout_normal);
		veryImageView = (ImageView) findViewById(R.id.routenearbydegree_imageview_very);
		standerImageView = (ImageView) findViewById(R.id.routenearbydegree_imageview_stander);
		normalImageView = (ImageView) findViewById(R.id.routenearbydegree_imageview_normal);
		veryLayout.setOnClickListener(this);
		standerLayout.setOnClickListener(this);
		normalLayout.setOnClickListener(this);
		// A missing extra means 1. A value outside 1–3 marks no row and is returned unchanged
		// unless a row is tapped.
		type = getIntent().getIntExtra("type", 1);
		if (type == 1) {
			veryImageView.setVisibility(View.VISIBLE);
		} else if (type == 2) {
			standerImageView.setVisibility(View.VISIBLE);
		} else if (type == 3) {
			normalImageView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.routenearbydegree_linearlayout_very:
		case R.id.routenearbydegree_linearlayout_stander:
		case R.id.routenearbydegree_linearlayout_normal:
			// All three rows share one handler that picks the mark by view id.
			changeSelect(arg0.getId());
			break;

		default:
			break;
		}
	}

	private void changeSelect(int id) {
		// All marks are hidden first, so exactly one is visible after a tap.
		veryImageView.setVisibility(View.GONE);
		standerImageView.setVisibility(View.GONE);
		normalImageView.setVisibility(View.GONE);
		if (id == R.id.routenearbydegree_linearlayout_very) {
			veryImageView.setVisibility(View.VISIBLE);
			type = 1;
		} else if (id == R.id.routenearbydegree_linearlayout_stander) {
			standerImageView.setVisibility(View.VISIBLE);
			type = 2;
		} else if (id == R.id.routenearbydegree_linearlayout_normal) {
			normalImageView.setVisibility(View.VISIBLE);
			type = 3;
		}
	}

	@Override
	public void onBack() {
		Intent intent = new Intent();
		intent.putExtra("type", type);
		// The custom code 123, not RESULT_OK, is used. It is set before super.onBack so the result
		// is in place before the base class handles the back action.
		setResult(123, intent);
		super.onBack();
	}

	private void initActionBar() {
		initTitle("顺路程度选择");
	}

}
