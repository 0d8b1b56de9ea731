package app.core

// Gson's TypeToken, under the names the code uses for it.
typealias JsonTypeToken<T> = com.google.gson.reflect.TypeToken<T>

typealias TypeToken<T> = com.google.gson.reflect.TypeToken<T>

typealias TypeCapture<T> = com.google.gson.reflect.TypeToken<T>
