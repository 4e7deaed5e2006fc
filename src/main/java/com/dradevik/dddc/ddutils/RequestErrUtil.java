/*
 * Maps numeric server response codes to user-facing message text. The static initializer fills one
 * shared DicCode table when the class is first used, and getMsgByCode only reads from that table.
 */
package com.dradevik.dddc.ddutils;

public class RequestErrUtil {
	
	/**
	 * One table is shared by every caller, and it is complete before any getMsgByCode call can run
	 * because the static block runs during class initialization.
	 */
	static DicCode dicCode = new DicCode();
	
	static {
		
		// Only the codes added below are registered, and 242 to 256 are skipped. What comes back
		// for an unregistered code depends on DicCode.getByCode.
		dicCode.Add(200, "请求成功");
		dicCode.Add(201, "手机验证码失效");
		dicCode.Add(202, "验证码输入不正确");
		dicCode.Add(203, "此手机号已存在");
		dicCode.Add(204, "用户名或密码错误");
		dicCode.Add(205, "原密码输入不正确");
		dicCode.Add(206, "提现密码输入不正确");
		dicCode.Add(207, "该用户不存在");
		dicCode.Add(208, "您还未登录");
		dicCode.Add(209, "您尚有未完成订单");
		dicCode.Add(210, "该订单已被抢");
		dicCode.Add(211, "账户余额不足");
		dicCode.Add(212, "支付出现异常");
		dicCode.Add(213, "该订单不是待支付状态");
		dicCode.Add(214, "该订单不是已支付状态");
		dicCode.Add(215, "该订单已取消");
		dicCode.Add(216, "该订单已完成");
		dicCode.Add(217, "该订单不存在");
		dicCode.Add(218, "账户信息不存在");
		dicCode.Add(219, "取消订单次数超过3次");
		dicCode.Add(220, "接单次数超过5次");
		dicCode.Add(221, "转账失败");
		dicCode.Add(222, "系统繁忙");
		dicCode.Add(223, "没有获取到数据");
		dicCode.Add(224, "退款失败");
		dicCode.Add(225, "车牌号已被注册");
		dicCode.Add(226, "您与当前登录帐号不一致");
		dicCode.Add(227, "您的账号已被锁定");
		dicCode.Add(228, "昵称不合法");
		dicCode.Add(229, "每日仅能提现一次");
		dicCode.Add(230, "您的发单时间有误");
		dicCode.Add(231, "手机号格式不正确");
		dicCode.Add(232, "您的路线不存在");
		dicCode.Add(233, "添加路线不能大于四条");
		dicCode.Add(234, "您的地址未设置");
		dicCode.Add(235, "路线推送异常");
		dicCode.Add(236, "您已存在长途和短途订单，请先完成！");
		dicCode.Add(237, "您已有短途单，不能再抢短途单");
		dicCode.Add(238, "您已有长途单，不能再抢长途单");
		dicCode.Add(239, "您已存在短途单，不能再发短途单");
		dicCode.Add(240, "您已存在长途单，不能再发长途单");
		dicCode.Add(241, "图片上传出现异常");
		dicCode.Add(257, "暂无提现明细");
		dicCode.Add(258, "起点和终点距离过短，请您重新选择");
		// Codes 300, 301 and 302 register the same text as 222, so different codes can produce one
		// message.
		dicCode.Add(300, "系统繁忙");
		dicCode.Add(301, "系统繁忙");
		dicCode.Add(302, "系统繁忙");

	}
	public static String getMsgByCode(int code){
		
		
		return dicCode.getByCode(code);
		
	}
	



}
