/*
 * Registers as a data-service responder but ignores every result and failure, adding nothing
 * beyond its base activity.
 */
package com.dradevik.dddc.activity;

import com.dradevik.dddc.utils.BaseDataService;

public class ForgetPasswordActivity extends BasicActivity implements
		BaseDataService.DataServiceResponder {

	@Override
	public void onResult(BaseDataService.DataServiceResult result) {
		

	}

	@Override
	public void onFailure() {

	}

}
