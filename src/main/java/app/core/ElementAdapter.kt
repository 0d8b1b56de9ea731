package app.core

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable

/**
 * Reads elements with the declared type's adapter and writes each with its runtime class's adapter,
 * unless that would put a reflective adapter in place of a declared custom one (as Gson does for
 * collection elements).
 */
class ElementAdapter<E>(private val gson: Gson, private val delegate: TypeAdapter<E>, private val type: Type) : TypeAdapter<E>() {
    override fun read(reader: JsonReader): E = delegate.read(reader)

    @Suppress("UNCHECKED_CAST")
    override fun write(writer: JsonWriter, value: E) {
        val runtimeType = if (value != null && (type is Class<*> || type is TypeVariable<*>)) value.javaClass else type
        val runtimeAdapter = if (runtimeType == type) delegate else gson.getAdapter(TypeToken.get(runtimeType)) as TypeAdapter<E>
        val reflective = runtimeAdapter is ReflectiveTypeAdapterFactory.Adapter<*, *> && delegate !is ReflectiveTypeAdapterFactory.Adapter<*, *>
        (if (reflective) delegate else runtimeAdapter).write(writer, value)
    }
}
