package com.dradevik.dddc.ddactivity;

/**
 * 已设置提现密码的用户提现前输入提现密码（AccountActivity 在 isDeposit 为 "2" 时打开）。
 * 验证密码并转到提现到支付宝，正是 DdInputPsd 的工作，所以直接沿用它。
 */
public class WithdrawalPwdNew extends DdInputPsd {
}
