/*
 * Fragment showing the logged-in user's vehicle model, licence plate and colour, plus an image
 * loaded from the user's avatar URL. Every value is read once from UserUtil.getLoginUser() when
 * the view is created, and no request is made. The screen therefore shows the login user object as
 * it was at that moment.
 */
package com.dradevik.dddc.ddactivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.ddfragment.DdBaseFragment;
import com.dradevik.dddc.ddutils.ImageLoaderUtil;
import com.dradevik.dddc.ddutils.UserUtil;

/**
 * 我爱爱车下的车辆信息查看
 *
 */
public class Dd_MyCar extends DdBaseFragment{
    private ImageView carPhoto;
    private TextView tv_xinghao,tv_chepai,tv_color;

    /**
     * Takes no arguments, because all content comes from the logged-in user rather than from
     * fragment arguments.
     */
    public static Dd_MyCar newInstance() {
        Dd_MyCar dd_MyCar = new Dd_MyCar();
        return dd_MyCar;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dd_my_car,null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tv_xinghao= (TextView) view.findViewById(R.id.uploadcarpic_textview_xinghao);
        tv_xinghao.setText(UserUtil.getLoginUser().getVehicleModel());
        tv_chepai= (TextView) view.findViewById(R.id.uploadcarpic_textview_chepai);
        tv_chepai.setText(UserUtil.getLoginUser().getLisencePlate());
        tv_color= (TextView) view.findViewById(R.id.uploadcarpic_textview_color);
        tv_color.setText(UserUtil.getLoginUser().getVehicleColor());
        carPhoto= (ImageView) view.findViewById(R.id.uploadcarpic_imageView_carpic);
        // The car image slot loads getUserAvatar(), with R.drawable.headpicture passed as the last
        // argument.
        ImageLoaderUtil.LoadCirclePic(UserUtil.getLoginUser().getUserAvatar(),carPhoto,R.drawable.headpicture);

    }
}
