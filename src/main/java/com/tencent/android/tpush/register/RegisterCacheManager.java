/*
 * Keeps one process-wide, in-memory copy of three registration records: a status flag, the
 * parameters of the last register request and the last register response. Each record is stored in
 * its own SharedPreferences file obtained through PreferenceUtils. Every public method except
 * getInstance first fills any record that is still null from preferences, then updates one record
 * and writes it back. Each record type pairs a public-field holder with static load and save
 * helpers and a nested class of key names. Loading fills absent keys with fixed defaults, and
 * saving skips null strings. All four write methods catch Exception, so failures never reach the
 * caller.
 */
package com.tencent.android.tpush.register;

import app.PreferenceUtils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class RegisterCacheManager
{
  /**
   * Log tag used only by the failure messages in markRegistered and markUnregistered.
   */
  public static String TAG = "RegisterCacheManager";
  /**
   * Created eagerly when the class initializes, so getInstance always hands out this same object.
   */
  public static RegisterCacheManager INSTANCE = new RegisterCacheManager();
  /**
   * Volatile so that a thread that passes the unlocked null check in initCaches sees a fully built
   * object published by another thread inside the lock. Each of these fields stays null until
   * initCaches first runs.
   */
  public volatile RegisterState state;
  public volatile RegisterRequest request;
  public volatile RegisterResponse response;

  public static RegisterCacheManager getInstance()
  {
    return INSTANCE;
  }

  // Lazily loads each cache from preferences, using double-checked locking on the class.
  private void initCaches(Context context)
  {
    // All three records share the class object as their lock, so loads of different records never
    // run at the same time.
    Class<RegisterCacheManager> lock = RegisterCacheManager.class;
    // The outer check skips the lock once the record is loaded. The inner check stops a thread
    // that waited on the lock from loading again and replacing the object another thread already
    // stored.
    if (this.state == null)
    {
      synchronized (lock)
      {
        if (this.state == null)
          this.state = RegisterState.load(context);
      }
    }
    // Same pattern for the request record. If an earlier load throws, the records after it stay
    // null until the next call retries them.
    if (this.request == null)
    {
      synchronized (lock)
      {
        if (this.request == null)
          this.request = RegisterRequest.load(context);
      }
    }
    if (this.response == null)
    {
      synchronized (lock)
      {
        if (this.response == null)
          this.response = RegisterResponse.load(context);
      }
    }
  }

  /**
   * Sets succeed to true on the shared state object and queues it for writing. lastRegisterTime
   * and registerMd5 are written back with whatever values were loaded.
   */
  public void markRegistered(Context context)
  {
    try
    {
      initCaches(context);
      RegisterState.setSucceed(this.state, true);
      RegisterState.save(this.state, context);
    }
    catch (Exception e)
    {
      // Only the message is logged. If save throws after setSucceed, the in-memory flag keeps its
      // new value while the stored value does not.
      Log.d(TAG, "update register data error");
    }
  }

  /**
   * Mirror of markRegistered with succeed set to false. The same loading and error handling apply.
   */
  public void markUnregistered(Context context)
  {
    try
    {
      initCaches(context);
      RegisterState.setSucceed(this.state, false);
      RegisterState.save(this.state, context);
    }
    catch (Exception e)
    {
      Log.d(TAG, "update register data error");
    }
  }

  /**
   * Synchronized on the instance, so two concurrent request saves cannot interleave their setter
   * calls and leave one stored request that mixes two callers' fields.
   */
  public synchronized void saveRegisterRequest(Context context, long accessId, String deviceId, String account, String ticket, short ticketType, String token, int pushChannel, String otherPushToken)
  {
    try
    {
      initCaches(context);
      // Every field of the shared cached object is overwritten before a single save, so the record
      // reflects only the latest call. A null string argument clears the in-memory field, but the
      // previously stored value stays on disk because saveToPreferences skips nulls.
      RegisterRequest.setAccessId(this.request, accessId);
      RegisterRequest.setDeviceId(this.request, deviceId);
      RegisterRequest.setAccount(this.request, account);
      RegisterRequest.setTicket(this.request, ticket);
      RegisterRequest.setTicketType(this.request, ticketType);
      RegisterRequest.setToken(this.request, token);
      RegisterRequest.setPushChannel(this.request, pushChannel);
      RegisterRequest.setOtherPushToken(this.request, otherPushToken);
      RegisterRequest.save(this.request, context);
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Unlike the other writers, this replaces the cached response object instead of changing it in
   * place. initCaches still runs first, so state and request are loaded as a side effect.
   */
  public void saveResponse(Context context, Intent intent)
  {
    try
    {
      initCaches(context);
      this.response = RegisterResponse.fromIntent(intent);
      RegisterResponse.save(this.response, context);
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Holder for the parameters of the last register call. Each static setter assigns one field and
   * returns the value it assigned.
   */
  public static class RegisterRequest
  {
    public long accessId;
    public String deviceId;
    public String account;
    public String ticket;
    public short ticketType;
    public String token;
    public int pushChannel;
    public String otherPushToken;

    public static int setPushChannel(RegisterRequest request, int pushChannel)
    {
      request.pushChannel = pushChannel;
      return pushChannel;
    }

    public static String setAccount(RegisterRequest request, String account)
    {
      request.account = account;
      return account;
    }

    public static String setTicket(RegisterRequest request, String ticket)
    {
      request.ticket = ticket;
      return ticket;
    }

    public static String setToken(RegisterRequest request, String token)
    {
      request.token = token;
      return token;
    }

    public static String setOtherPushToken(RegisterRequest request, String otherPushToken)
    {
      request.otherPushToken = otherPushToken;
      return otherPushToken;
    }

    public static long setAccessId(RegisterRequest request, long accessId)
    {
      request.accessId = accessId;
      return accessId;
    }

    public static String setDeviceId(RegisterRequest request, String deviceId)
    {
      request.deviceId = deviceId;
      return deviceId;
    }

    public static short setTicketType(RegisterRequest request, short ticketType)
    {
      request.ticketType = ticketType;
      return ticketType;
    }

    /**
     * Writes all fields to the request preferences file in one editor transaction. apply updates
     * the in-memory preferences at once and writes to disk in the background, so a later load in
     * the same process sees the new values immediately.
     */
    private void saveToPreferences(Context context)
    {
      SharedPreferences preferences = PreferenceUtils.getSharedPreferences(context, RegisterRequestKeys.getPrefix(), Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = preferences.edit();
      editor.putLong(RegisterRequestKeys.getAccessIdKey(), this.accessId);
      // Null strings are skipped rather than removed, so a key written by an earlier save keeps
      // its value. For example, saving token "a" and then null leaves "a" stored, and the next
      // load returns "a".
      if (this.deviceId != null)
        editor.putString(RegisterRequestKeys.getDeviceIdKey(), this.deviceId);
      if (this.account != null)
        editor.putString(RegisterRequestKeys.getAccountKey(), this.account);
      if (this.ticket != null)
        editor.putString(RegisterRequestKeys.getTicketKey(), this.ticket);
      // The short is widened to int for storage and cast back on load, so any value round-trips
      // unchanged; for example, 7 is stored as 7 and read back as 7.
      editor.putInt(RegisterRequestKeys.getTicketTypeKey(), this.ticketType);
      if (this.token != null)
        editor.putString(RegisterRequestKeys.getTokenKey(), this.token);
      editor.putInt(RegisterRequestKeys.getPushChannelKey(), this.pushChannel);
      if (this.otherPushToken != null)
        editor.putString(RegisterRequestKeys.getOtherPushTokenKey(), this.otherPushToken);
      editor.apply();
    }

    /**
     * Builds a fresh request from the stored keys. A key that was never written yields its
     * default: -1 for accessId and ticketType, 0 for pushChannel, and null for the strings.
     */
    public static RegisterRequest loadFromPreferences(Context context)
    {
      RegisterRequest request = new RegisterRequest();
      SharedPreferences preferences = PreferenceUtils.getSharedPreferences(context, RegisterRequestKeys.getPrefix(), Context.MODE_PRIVATE);
      request.accessId = preferences.getLong(RegisterRequestKeys.getAccessIdKey(), -1L);
      request.deviceId = preferences.getString(RegisterRequestKeys.getDeviceIdKey(), null);
      request.account = preferences.getString(RegisterRequestKeys.getAccountKey(), null);
      request.ticket = preferences.getString(RegisterRequestKeys.getTicketKey(), null);
      // The int default -1 casts to short -1. Stored values always came from a short, so the
      // narrowing cast loses nothing.
      request.ticketType = ((short)preferences.getInt(RegisterRequestKeys.getTicketTypeKey(), -1));
      request.token = preferences.getString(RegisterRequestKeys.getTokenKey(), null);
      request.pushChannel = preferences.getInt(RegisterRequestKeys.getPushChannelKey(), 0);
      request.otherPushToken = preferences.getString(RegisterRequestKeys.getOtherPushTokenKey(), null);
      return request;
    }

    public static RegisterRequest load(Context context)
    {
      return loadFromPreferences(context);
    }

    public static void save(RegisterRequest request, Context context)
    {
      request.saveToPreferences(context);
    }

    /**
     * Name of the preferences file and of each key. The getters return the current static values,
     * so changing a field here changes where both save and load read and write.
     */
    public static class RegisterRequestKeys
    {
      public static String prefix = "com.tencent.tpush.RFHD";
      public static String accessIdKey = "com.tencent.tpush.RFHD.ACCESS_ID";
      public static String deviceIdKey = "com.tencent.tpush.RFHD.DEVICE_ID";
      public static String accountKey = "com.tencent.tpush.RFHD.ACCOUNT";
      public static String ticketKey = "com.tencent.tpush.RFHD.TICKET";
      public static String ticketTypeKey = "com.tencent.tpush.RFHD.TICKET_TYPE";
      public static String tokenKey = "com.tencent.tpush.RFHD.TOKEN";
      public static String pushChannelKey = "com.tencent.tpush.RFHD.PUSH_CHANNEL";
      public static String otherPushTokenKey = "com.tencent.tpush.RFHD.OTHER_PUSH_TOKEN";

      public static String getPrefix()
      {
        return prefix;
      }

      public static String getAccessIdKey()
      {
        return accessIdKey;
      }

      public static String getDeviceIdKey()
      {
        return deviceIdKey;
      }

      public static String getAccountKey()
      {
        return accountKey;
      }

      public static String getTicketKey()
      {
        return ticketKey;
      }

      public static String getTicketTypeKey()
      {
        return ticketTypeKey;
      }

      public static String getTokenKey()
      {
        return tokenKey;
      }

      public static String getPushChannelKey()
      {
        return pushChannelKey;
      }

      public static String getOtherPushTokenKey()
      {
        return otherPushTokenKey;
      }
    }
  }

  /**
   * Result fields of a register call, filled either from an intent's extras or from this record's
   * own preferences file.
   */
  public static class RegisterResponse
  {
    public long accessId;
    public String token;
    public int flag;
    public int code;
    public int operation;
    public long otherPushType;
    public String otherPushToken;

    /**
     * Same write rules as the request record: token and otherPushToken are skipped when null, and
     * every numeric field is always written.
     */
    private void saveToPreferences(Context context)
    {
      SharedPreferences preferences = PreferenceUtils.getSharedPreferences(context, RegisterResponseKeys.getPrefix(), Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = preferences.edit();
      editor.putLong(RegisterResponseKeys.getAccessIdKey(), this.accessId);
      if (this.token != null)
        editor.putString(RegisterResponseKeys.getTokenKey(), this.token);
      editor.putInt(RegisterResponseKeys.getFlagKey(), this.flag);
      editor.putInt(RegisterResponseKeys.getResponseCodeKey(), this.code);
      editor.putInt(RegisterResponseKeys.getOperationKey(), this.operation);
      editor.putLong(RegisterResponseKeys.getOtherPushTypeKey(), this.otherPushType);
      if (this.otherPushToken != null)
        editor.putString(RegisterResponseKeys.getOtherPushTokenKey(), this.otherPushToken);
      editor.apply();
    }

    public static void save(RegisterResponse response, Context context)
    {
      response.saveToPreferences(context);
    }

    /**
     * Any key that is missing loads as -1 for the numeric fields and null for the strings. For
     * example, a response that was never saved reads back as accessId -1 and code -1.
     */
    public static RegisterResponse loadFromPreferences(Context context)
    {
      RegisterResponse response = new RegisterResponse();
      SharedPreferences preferences = PreferenceUtils.getSharedPreferences(context, RegisterResponseKeys.getPrefix(), Context.MODE_PRIVATE);
      response.accessId = preferences.getLong(RegisterResponseKeys.getAccessIdKey(), -1L);
      response.token = preferences.getString(RegisterResponseKeys.getTokenKey(), null);
      response.flag = preferences.getInt(RegisterResponseKeys.getFlagKey(), -1);
      response.code = preferences.getInt(RegisterResponseKeys.getResponseCodeKey(), -1);
      response.operation = preferences.getInt(RegisterResponseKeys.getOperationKey(), -1);
      response.otherPushType = preferences.getLong(RegisterResponseKeys.getOtherPushTypeKey(), -1L);
      response.otherPushToken = preferences.getString(RegisterResponseKeys.getOtherPushTokenKey(), null);
      return response;
    }

    /**
     * Copies each extra into its field, with -1 defaults for absent numeric extras; the token
     * comes from the extra named "data". With a null intent the copying is skipped and the fields
     * keep Java's defaults, such as accessId 0, flag 0 and token null, rather than the -1 that
     * load would give.
     */
    public static RegisterResponse parseIntent(Intent intent)
    {
      RegisterResponse response = new RegisterResponse();
      if (intent != null)
      {
        response.accessId = intent.getLongExtra("accId", -1L);
        response.token = intent.getStringExtra("data");
        response.flag = intent.getIntExtra("flag", -1);
        response.code = intent.getIntExtra("code", -1);
        response.operation = intent.getIntExtra("operation", -1);
        response.otherPushType = intent.getLongExtra("otherPushType", -1L);
        response.otherPushToken = intent.getStringExtra("otherPushToken");
      }
      return response;
    }

    public static RegisterResponse load(Context context)
    {
      return loadFromPreferences(context);
    }

    public static RegisterResponse fromIntent(Intent intent)
    {
      return parseIntent(intent);
    }

    /**
     * Name of the response preferences file and of its keys. This file is kept apart from the
     * request and state files.
     */
    public static class RegisterResponseKeys
    {
      public static String prefix = "com.tencent.tpush.RTRD";
      public static String accessIdKey = "com.tencent.tpush.RTRD.ACCESS_ID";
      public static String tokenKey = "com.tencent.tpush.RTRD.TOKEN";
      public static String flagKey = "com.tencent.tpush.RTRD.FLAG";
      public static String responseCodeKey = "com.tencent.tpush.RTRD.RESPONSE_CODE";
      public static String operationKey = "com.tencent.tpush.RTRD.OPERATION";
      public static String otherPushTypeKey = "com.tencent.tpush.RTRD.OTHER_PUSH_TYPE";
      public static String otherPushTokenKey = "com.tencent.tpush.RTRD.OTHER_PUSH_TOKEN";

      public static String getPrefix()
      {
        return prefix;
      }

      public static String getAccessIdKey()
      {
        return accessIdKey;
      }

      public static String getTokenKey()
      {
        return tokenKey;
      }

      public static String getFlagKey()
      {
        return flagKey;
      }

      public static String getResponseCodeKey()
      {
        return responseCodeKey;
      }

      public static String getOperationKey()
      {
        return operationKey;
      }

      public static String getOtherPushTypeKey()
      {
        return otherPushTypeKey;
      }

      public static String getOtherPushTokenKey()
      {
        return otherPushTokenKey;
      }
    }
  }

  /**
   * Registration status record. The manager only changes succeed; lastRegisterTime and registerMd5
   * are carried through unchanged from load to save.
   */
  public static class RegisterState
  {
    public boolean succeed;
    public long lastRegisterTime;
    public String registerMd5;

    public static RegisterState load(Context context)
    {
      return loadFromPreferences(context);
    }

    public static void save(RegisterState state, Context context)
    {
      state.saveToPreferences(context);
    }

    public static boolean setSucceed(RegisterState state, boolean succeed)
    {
      state.succeed = succeed;
      return succeed;
    }

    private void saveToPreferences(Context context)
    {
      SharedPreferences preferences = PreferenceUtils.getSharedPreferences(context, RegisterStateKeys.getPrefix(), Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = preferences.edit();
      // succeed and lastRegisterTime are always written. registerMd5 is written only when it is
      // non-null, so a null value leaves any earlier stored value in place.
      editor.putBoolean(RegisterStateKeys.getSucceedKey(), this.succeed);
      editor.putLong(RegisterStateKeys.getLastRegisterTimeKey(), this.lastRegisterTime);
      if (this.registerMd5 != null)
        editor.putString(RegisterStateKeys.getRegisterMd5Key(), this.registerMd5);
      editor.apply();
    }

    /**
     * State that was never saved reads as not succeeded, with lastRegisterTime 0 and registerMd5
     * null.
     */
    public static RegisterState loadFromPreferences(Context context)
    {
      SharedPreferences preferences = PreferenceUtils.getSharedPreferences(context, RegisterStateKeys.getPrefix(), Context.MODE_PRIVATE);
      RegisterState state = new RegisterState();
      state.succeed = preferences.getBoolean(RegisterStateKeys.getSucceedKey(), false);
      state.lastRegisterTime = preferences.getLong(RegisterStateKeys.getLastRegisterTimeKey(), 0L);
      state.registerMd5 = preferences.getString(RegisterStateKeys.getRegisterMd5Key(), null);
      return state;
    }

    /**
     * Name of the state preferences file and of its three keys.
     */
    public static class RegisterStateKeys
    {
      public static String prefix = "com.tencent.tpush.RD";
      public static String succeedKey = "com.tencent.tpush.RD.SUCCEED";
      public static String lastRegisterTimeKey = "com.tencent.tpush.RD.LAST_REGISTER_TM";
      public static String registerMd5Key = "com.tencent.tpush.RD.REGISTER_MD5";

      public static String getPrefix()
      {
        return prefix;
      }

      public static String getSucceedKey()
      {
        return succeedKey;
      }

      public static String getLastRegisterTimeKey()
      {
        return lastRegisterTimeKey;
      }

      public static String getRegisterMd5Key()
      {
        return registerMd5Key;
      }
    }
  }
}
