/*
 * Registers, as ARouter's serialization service, a stateless adapter that converts objects to and
 * from JSON by passing every call to JsonUtils.
 */
package com.syderia.camera.core.route.service

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.service.SerializationService
import java.lang.reflect.Type
import app.json.JsonUtils

@Route(path = "/ar/service/serial", name = "序列化服务")
class SerializationServiceImpl : SerializationService {

    /**
     * Nothing to set up, since the delegated JsonUtils calls take no Context.
     */
    override fun init(context: Context?) {
    }

    @Deprecated("Deprecated in Java")
    override fun <T> json2Object(input: String?, type: Class<T>?): T? {
        return JsonUtils.fromJsonOrThrow<T>(input, type)
    }

    override fun object2Json(instance: Any?): String {
        return JsonUtils.toJson(instance)
    }

    override fun <T> parseObject(input: String?, type: Type?): T? {
        return JsonUtils.parseType(input, type)
    }
}
