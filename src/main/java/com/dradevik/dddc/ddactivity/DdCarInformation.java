package com.dradevik.dddc.ddactivity;

import com.dradevik.dddc.ddfragment.DdBaseFragment;

/**
 *
 * 车辆信息
 *
 */
public class DdCarInformation extends DdBaseFragment {
}
