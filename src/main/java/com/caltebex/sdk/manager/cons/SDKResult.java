/*
 * Defines integer status codes for payment flows and maps each to a user-facing Chinese message
 * through getMessage.
 */
package com.caltebex.sdk.manager.cons;

/**
 * 渠道接口的各种返回值
 */

public class SDKResult {

    /**
     * Sits outside the 1000 range used for payment init codes and the 2000 range used for payment
     * results.
     */
    public static final int SYSTEM_ERROR = 9999;

    //支付状态码
    public static final int PAY_INIT_SUCCESS = 1000;        //支付SDK初始化成功
    public static final int PAY_INIT_FAILURE = 1001;        //支付SDK初始化失败
    public static final int PAY_SUCCESS = 2000;             //支付成功
    public static final int PAY_USER_CANCEL = 2001;         //用户取消操作
    public static final int PAY_DETECT_FAILURE = 2002;      //支付环境检测失败
    public static final int PAY_WAY_GET_FAILURE = 2003;     //获取支付方式失败
    public static final int PAY_ORDER_FAILURE = 2004;       //创建订单失败
    public static final int PAY_WECHAT_FAILURE = 2005;      //微信支付失败
    public static final int PAY_ALIPAY_FAILURE = 2006;      //支付宝支付失败
    public static final int PAY_WAY_NO_EXIST = 2007;        //支付方式不存在


    //根据code获取支付相关信息
    public static String getMessage(int code){
        switch (code){
            case PAY_INIT_SUCCESS:
                return "支付SDK初始化成功";
            case PAY_INIT_FAILURE:
                return "支付SDK初始化失败";
            case PAY_SUCCESS:
                return "支付成功";
            case PAY_USER_CANCEL:
                return "用户取消操作";
            case PAY_DETECT_FAILURE:
                return "支付环境检测失败，请先安装或更新支付插件或联系客服";
            case PAY_WAY_GET_FAILURE:
                return "获取支付方式失败，请联系客服";
            case PAY_ORDER_FAILURE:
                // Order-creation failure has an empty message, so by text alone callers cannot
                // tell it from an unknown code.
                return "";
            case PAY_WECHAT_FAILURE:
                return "微信支付失败";
            case PAY_ALIPAY_FAILURE:
                return "支付宝支付失败";
            case PAY_WAY_NO_EXIST:
                return "支付方式不存在";
            case SYSTEM_ERROR:
                return "系统异常，请联系客服";
        }
        // Any code not listed, 0 included, falls through to an empty string rather than null, so a
        // caller never receives null.
        return "";
    }
}
