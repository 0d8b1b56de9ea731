/*
 * Keeps a process-wide registry of config items keyed by each item's own key, and passes them a
 * JSON object or a shared-preferences file named "ksadsdk_config". Every pass walks only
 * registered keys, so items must be registered before loading or saving. saveAll and loadAll are
 * synchronized on the class; loadFromJson is not.
 */
package com.kwad.sdk.core.config;

import prefs.SharedPrefsHelper;
import com.kwad.sdk.core.config.item.ConfigItem;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class ConfigManager {
   /**
    * Registering another item with the same key replaces the earlier one.
    */
   public static Map<String, ConfigItem> configItems = new ConcurrentHashMap<>();

   /**
    * The editor only stages changes, so the caller must commit them, as saveAll does.
    */
   public static void writeTo(SharedPreferences.Editor editor) {
      if (editor != null) {
         Iterator<String> iterator = configItems.keySet().iterator();

         while(iterator.hasNext()) {
            String key = iterator.next();
            configItems.get(key).saveTo(editor);
         }

      }
   }

   public static void readFrom(SharedPreferences preferences) {
      if (preferences != null) {
         Iterator<String> iterator = configItems.keySet().iterator();

         while(iterator.hasNext()) {
            String key = iterator.next();
            configItems.get(key).loadFrom(preferences);
         }

      }
   }

   public static <T> void register(@NonNull ConfigItem<T> item) {
      configItems.put(item.getKey(), item);
   }

   public static void loadFromJson(JSONObject json) {
      if (json == null) {
         return;
      }

      Iterator<String> iterator = configItems.keySet().iterator();

      while(iterator.hasNext()) {
         String key = iterator.next();
         ConfigItem item = configItems.get(key);
         // Only keys present in the JSON are passed on, and each item receives the whole object
         // rather than its own value.
         if (json.has(key)) {
            item.parseJson(json);
         }
      }

   }

   @WorkerThread
   public static synchronized boolean saveAll(Context context) {
      if (context != null) {
         SharedPreferences.Editor editor = SharedPrefsHelper.getSharedPreferences(context, "ksadsdk_config", Context.MODE_PRIVATE).edit();
         writeTo(editor);
         // commit writes synchronously and returns whether the write succeeded.
         return editor.commit();
      } else {
         return false;
      }
   }

   @WorkerThread
   public static synchronized void loadAll(Context context) {
      if (context != null) {
         SharedPreferences preferences = SharedPrefsHelper.getSharedPreferences(context, "ksadsdk_config", Context.MODE_PRIVATE);
         if (preferences != null) {
            readFrom(preferences);
         }

      }
   }
}
