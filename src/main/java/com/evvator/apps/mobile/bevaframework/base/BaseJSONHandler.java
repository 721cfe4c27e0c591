package com.evvator.apps.mobile.bevaframework.base;

import org.json.JSONObject;

/**
 * 子类实现该接口解析JSON对象
 */
public abstract class BaseJSONHandler {
    /**
     * @param jsonObject 需要解析的json对象
     * @return 解析的结果
     */
    public abstract Object parseJSON(JSONObject jsonObject);
}
