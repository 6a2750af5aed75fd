/*
 * Names the integer status codes that replies are compared against. SUCCESS is 200, while
 * QUERY_SUCCESS is 2000, so the two must not be confused.
 */
package com.lorvatia.winshang.config;

public class StateCode {
	/** 查询成功 */
	public static final int QUERY_SUCCESS = 2000;
	/** 用户账号被禁用 */
	public static final int ACCOUNT_DISABLED_WATER = 2001;
	/** 查询无记录 */
	public static final int NO_RECORDER = 201;
	/** 提交验证码 */
	public static final int CHECK_CODE = 300;
	/** 查询为空 */
	public static final int EMPTY = 1007;
	public static final int SUCCESS = 200;
}
