package com.dradevik.dddc.ddbean;

/**
 * getPushUerInfo 的 responseBody：抢单车主的信息，与抢单推送的 responseBody 相同
 */
public class JPush_GetPushUerInfo extends JPush_DriverCompetitiveOrder {
}
