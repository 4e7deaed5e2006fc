/*
 * Editable profile fragment. The fields are filled from the logged-in user when the view is
 * created, and the getters read the current EditText text back so the host can collect edits.
 * Tapping the avatar shows three photo buttons. Take and select call selectPhotoTool's camera()
 * and mediaStore(), and cancel hides the buttons again.
 */
package com.dradevik.dddc.ddactivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.ddfragment.DdBaseFragment;
import com.dradevik.dddc.ddutils.ImageLoaderUtil;
import com.dradevik.dddc.ddutils.SelectPhotoTool;
import com.dradevik.dddc.ddutils.UserUtil;

/**
 * 个人信息
 */
public class Dd_MyData extends DdBaseFragment implements View.OnClickListener {

    ImageView photo;
    EditText et_name;
    EditText et_age;
    EditText et_address;
    EditText et_job;
    Button takePhoto;
    Button selectorPhoto;
    Button cancelPhoto;
    String name;
    String age;
    String address;
    String job;
    String path;
    SelectPhotoTool selectPhotoTool;

    /**
     * The values are set directly on the instance fields. A fragment that the system recreates
     * loses them, and its photo buttons then use the host's selectPhotoTool.
     */
    public static Dd_MyData newInstance(String name, String age, String address, String job, String path, SelectPhotoTool selectPhotoTool) {
        Dd_MyData dd_myData = new Dd_MyData();
        dd_myData.name=name;
        dd_myData.age=age;
        dd_myData.address=address;
        dd_myData.job=job;
        dd_myData.path=path;
        dd_myData.selectPhotoTool=selectPhotoTool;
        return dd_myData;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dd_my_data, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        photo = (ImageView) view.findViewById(R.id.iv_my_photo);
        photo.setOnClickListener(this);
        // The profile widgets are filled from UserUtil.getLoginUser(), not from the name, age,
        // address, job and path fields set in newInstance.
        ImageLoaderUtil.LoadCirclePic(UserUtil.getLoginUser().getUserAvatar(), photo, R.drawable.headpicture);
        et_name = (EditText) view.findViewById(R.id.et_name);
        et_name.setText(UserUtil.getLoginUser().getNickName());
        et_age = (EditText) view.findViewById(R.id.et_age);
        et_age.setText(UserUtil.getLoginUser().getAge());
        et_address = (EditText) view.findViewById(R.id.et_address);
        et_address.setText(UserUtil.getLoginUser().getOrigin());
        et_job = (EditText) view.findViewById(R.id.et_job);
        et_job.setText(UserUtil.getLoginUser().getOccupation());
        takePhoto = (Button) view.findViewById(R.id.change_photo_take);
        takePhoto.setOnClickListener(this);
        selectorPhoto = (Button) view.findViewById(R.id.selector_photo);
        selectorPhoto.setOnClickListener(this);
        cancelPhoto = (Button) view.findViewById(R.id.cancel_photo);
        cancelPhoto.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        if (selectPhotoTool == null) {
            // Runs on any click, cancel included. The cast throws ClassCastException if the
            // fragment is hosted by an activity other than DdMyData.
            selectPhotoTool = ((DdMyData) getActivity()).selectPhotoTool;
        }
        switch (v.getId()) {
            case R.id.iv_my_photo:
                // Showing the buttons assumes the layout starts them hidden; cancel sets them to
                // GONE again.
                takePhoto.setVisibility(View.VISIBLE);
                selectorPhoto.setVisibility(View.VISIBLE);
                cancelPhoto.setVisibility(View.VISIBLE);
                break;
            case R.id.change_photo_take:
                selectPhotoTool.camera();
                break;
            case R.id.selector_photo:
                selectPhotoTool.mediaStore();
                break;
            case R.id.cancel_photo:
                takePhoto.setVisibility(View.GONE);
                selectorPhoto.setVisibility(View.GONE);
                cancelPhoto.setVisibility(View.GONE);
                break;
        }
    }
    /**
     * These getters read the live widgets, so they are valid only after onCreateView has bound
     * them; before that, et_name and the others are null.
     */
    public String getName() {
        return et_name.getText().toString();
    }

    public String getAge() {
        return et_age.getText().toString();
    }

    public String getAddress() {
        return et_address.getText().toString();
    }

    public String getJob() {
        return et_job.getText().toString();
    }
}
