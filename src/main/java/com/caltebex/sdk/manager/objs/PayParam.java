/*
 * Holds one payment order's identifiers as strings and converts them between JSON text and an
 * object. valueOf fills the fields from a JSON object through JsonUtil's reflection by matching
 * key names. toJSONObject and toJOString write every field back under the same names, and an unset
 * field is written as JSON null. A key the source leaves out stays null after valueOf.
 */
package com.caltebex.sdk.manager.objs;

import com.caltebex.sdk.manager.utils.JsonUtil;

import org.json.JSONObject;

public class PayParam {

    /**
     * The field names are the JSON keys, so renaming a field changes the text that both valueOf
     * and toJSONObject expect.
     */
    private String orderNo;
    private String goodsId;
    private String payId;
    private String serialNo;
    private String appId;

    /**
     * Falls back to an empty PayParam when parsing yields null, leaving every field null.
     */
    public static PayParam valueOf(String source) {
        Object obj = JsonUtil.JsToObj(PayParam.class, source);
        if (null == obj)
            return new PayParam();
        return (PayParam) obj;
    }

    public JSONObject toJSONObject() {
        return JsonUtil.ObjToJo(this);
    }

    public String toJOString() {
        return this.toJSONObject().toString();
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
