package com.dradevik.dddc.ddbean;

/**
 * 乘客取消订单请求（cancelOrder，等车和付款页）：与 CancelOrderEntityBean 同一请求，参数次序不同
 */
public class PassengerCancelOrder extends CancelOrderEntityBean {

	/**
	 * Reorders the arguments: cancelType and cancelReason come before userType here, and super
	 * receives them in the parent's order of userType, cancelType, cancelReason.
	 */
	public PassengerCancelOrder(String userId, String oid, String cancelType, String cancelReason, String userType, String cancelNumber) {
		super(userId, oid, userType, cancelType, cancelReason, cancelNumber);
	}
}
