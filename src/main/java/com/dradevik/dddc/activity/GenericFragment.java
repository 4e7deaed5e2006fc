package com.dradevik.dddc.activity;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 老一代消息页的 Fragment 基类：子类把 onCreateView 填出的布局放在 view 里
 */
public class GenericFragment extends Fragment {
	protected View view;
}
