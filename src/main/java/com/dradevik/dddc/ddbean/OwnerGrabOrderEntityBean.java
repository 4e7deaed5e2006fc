package com.dradevik.dddc.ddbean;

/**
 * 车主抢单请求；订单页只声明了这个字段，抢单实际用 DriverCompetitiveOrder 发送。
 */
public class OwnerGrabOrderEntityBean {
}
