/*
 * Wraps a server reply as success, cause and data. Its Deserializer, which ServiceManager
 * registers with Gson, accepts both the wrapped form and bare data.
 */
package com.galmetra.android.defaults.app.core.net.domain;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 服务端的包装响应：success为true时data有效，否则cause说明原因
 */
public class ResponseModel<T> {
    private boolean success;
    private String cause;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public String getCause() {
        return cause;
    }

    public T getData() {
        return data;
    }

    /**
     * 同一接口既可能返回包装的响应，也可能直接返回数据：没有success字段时整体作为成功的data
     */
    public static class Deserializer implements JsonDeserializer<ResponseModel<?>> {
        @Override
        public ResponseModel<?> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // typeOfT must be parameterized, such as ResponseModel<User>; a raw ResponseModel
            // fails this cast.
            Type dataType = ((ParameterizedType) typeOfT).getActualTypeArguments()[0];
            ResponseModel<Object> model = new ResponseModel<>();
            // Whether the key "success" is present decides the shape:
            // {"success":false,"cause":"x"} gives a failure with cause "x", while [1,2] gives a
            // success with that array as data.
            if (json.isJsonObject() && json.getAsJsonObject().has("success")) {
                JsonObject object = json.getAsJsonObject();
                model.success = object.get("success").getAsBoolean();
                JsonElement cause = object.get("cause");
                // A missing cause or a JSON null stays null rather than being read as a string.
                model.cause = cause == null || cause.isJsonNull() ? null : cause.getAsString();
                model.data = context.deserialize(object.get("data"), dataType);
            } else {
                model.success = true;
                model.data = context.deserialize(json, dataType);
            }
            return model;
        }
    }
}
