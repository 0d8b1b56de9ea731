/*
 * Declares the host's UI hooks for the caller to implement. They cover modal, input, select and
 * permission dialogs, toasts, loading indicators and action sheets. Date, time, single and
 * multi-column pickers are here too. Results come back through the nested callback types. The
 * modal and the action sheet instead report an Integer through ApiHandler.Callback.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public interface UiDepend {
    interface InputCallback {
    }

    interface DatePickerCallback<T> {
    }

    interface PickerCallback<T> {
    }

    interface TimePickerCallback<T> {
    }

    interface MultiPickerCallback {
    }

    interface SelectCallback {
    }

    /**
     * Everything about the modal comes as strings except showCancel. Its outcome arrives as an
     * Integer through the callback, not as a return value.
     */
    void showModal(Activity activity, String title, String content, String confirmText, boolean showCancel, String cancelText, String confirmColor, String cancelColor, String extra, ApiHandler.Callback<Integer> callback);

    void showInputDialog(Activity activity, String hint, InputCallback callback);

    void hideToast();

    /**
     * The allowed range and the preset day each come as separate year, month and day ints; the
     * callback is typed on String.
     */
    void showDatePicker(Activity activity, String title, String fields, int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay, int currentYear, int currentMonth, int currentDay, DatePickerCallback<String> callback);

    void showLoading(Activity activity, String message, boolean cancelable);

    void showToast(Context context, String title, String message, long duration, String icon);

    void hideLoading();

    /**
     * Items are a plain array, and the outcome comes back as an Integer through the callback.
     */
    void showActionSheet(Context context, String title, String[] items, ApiHandler.Callback<Integer> callback);

    ToastView createToastView(String message);

    void showUnsupportedDialog(Activity activity, String message);

    /**
     * Returns a Dialog, as createLoadingDialog does, while the show methods return nothing.
     * descriptions is a LinkedHashMap, which keeps its entries in insertion order.
     */
    Dialog createPermissionDialog(Activity activity, Set<Integer> permissions, LinkedHashMap<Integer, String> descriptions, PermissionDialogListener listener, HashMap<String, String> extras);

    Dialog createLoadingDialog(Activity activity, String message);

    void showTip(Activity activity, String message);

    void showPicker(Activity activity, String title, int selected, List<String> items, PickerCallback<String> callback);

    /**
     * The range and the current time each come as hour and minute pairs.
     */
    void showTimePicker(Activity activity, String title, int startHour, int startMinute, int endHour, int endMinute, int currentHour, int currentMinute, TimePickerCallback<String> callback);

    void showMultiPicker(Activity activity, String appId, List<List<String>> include, int[] requestCodes, MultiPickerCallback callback);

    void showSelectDialog(Activity activity, String title, String[] items, SelectCallback callback);

    void dismissDialogs(Context context);
}
