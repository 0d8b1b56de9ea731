/*
 * Holds integer identifiers for string resources as public static final fields, grouped under
 * section comments, with every value sharing the upper bits 0x7f10. Most fields take their value
 * in the declaration. Three fields are blank finals that get their values in the static
 * initializer at the end of the class, so that block must assign each of them.
 */
package cm.lib;

/**
 * String resources
 */
public final class R$string {

    /**
     * The entries in this first group run consecutively from 0x7f1000ab to 0x7f1000b1.
     */
    public static final int com_facebook_send_button_text = 0x7f1000ab;
    public static final int com_facebook_share_button_text = 0x7f1000ac;
    public static final int com_facebook_smart_device_instructions = 0x7f1000ad;
    public static final int com_facebook_smart_device_instructions_or = 0x7f1000ae;
    public static final int com_facebook_smart_login_confirmation_cancel = 0x7f1000af;
    public static final int com_facebook_smart_login_confirmation_continue_as = 0x7f1000b0;
    public static final int com_facebook_smart_login_confirmation_title = 0x7f1000b1;
    /**
     * This value breaks the run above by jumping to 0x7f10015f.
     */
    public static final int messenger_send_button_text = 0x7f10015f;

    // common resources
    public static final int abc_action_bar_home_description = 0x7f100002;
    /**
     * Entries are sorted by name within a section but not across sections, so finding whether a
     * value is already used means searching the whole class.
     */
    public static final int abc_action_bar_up_description = 0x7f100003;
    public static final int abc_action_menu_overflow_description = 0x7f100004;
    public static final int abc_action_mode_done = 0x7f100005;
    public static final int abc_activity_chooser_view_see_all = 0x7f100006;
    public static final int abc_activitychooserview_choose_application = 0x7f100007;
    public static final int abc_capital_off = 0x7f100008;
    public static final int abc_capital_on = 0x7f100009;
    public static final int abc_menu_alt_shortcut_label = 0x7f10000a;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f10000b;
    public static final int abc_menu_delete_shortcut_label = 0x7f10000c;
    public static final int abc_menu_enter_shortcut_label = 0x7f10000d;
    public static final int abc_menu_function_shortcut_label = 0x7f10000e;
    public static final int abc_menu_meta_shortcut_label = 0x7f10000f;
    public static final int abc_menu_shift_shortcut_label = 0x7f100010;
    public static final int abc_menu_space_shortcut_label = 0x7f100011;
    public static final int abc_menu_sym_shortcut_label = 0x7f100012;
    public static final int abc_prepend_shortcut_label = 0x7f100013;
    public static final int abc_search_hint = 0x7f100014;
    public static final int abc_searchview_description_clear = 0x7f100015;
    public static final int abc_searchview_description_query = 0x7f100016;
    public static final int abc_searchview_description_search = 0x7f100017;
    public static final int abc_searchview_description_submit = 0x7f100018;
    public static final int abc_searchview_description_voice = 0x7f100019;
    public static final int abc_shareactionprovider_share_with = 0x7f10001a;
    public static final int abc_shareactionprovider_share_with_application = 0x7f10001b;
    public static final int abc_toolbar_collapse_description = 0x7f10001c;
    public static final int app_name;
    public static final int com_facebook_device_auth_instructions = 0x7f10009b;
    public static final int com_facebook_image_download_unknown_error = 0x7f10009c;
    public static final int com_facebook_internet_permission_error_message = 0x7f10009d;
    public static final int com_facebook_internet_permission_error_title = 0x7f10009e;
    public static final int com_facebook_like_button_liked = 0x7f10009f;
    public static final int com_facebook_like_button_not_liked = 0x7f1000a0;
    public static final int com_facebook_loading = 0x7f1000a1;
    public static final int com_facebook_loginview_cancel_action = 0x7f1000a2;
    public static final int com_facebook_loginview_log_in_button = 0x7f1000a3;
    public static final int com_facebook_loginview_log_in_button_continue = 0x7f1000a4;
    public static final int com_facebook_loginview_log_in_button_long = 0x7f1000a5;
    public static final int com_facebook_loginview_log_out_action = 0x7f1000a6;
    public static final int com_facebook_loginview_log_out_button = 0x7f1000a7;
    public static final int com_facebook_loginview_logged_in_as = 0x7f1000a8;
    public static final int com_facebook_loginview_logged_in_using_facebook = 0x7f1000a9;
    /**
     * 0x7f1000b2 directly follows 0x7f1000b1, the last value in the first group, so the two
     * sections interleave in numeric order.
     */
    public static final int com_facebook_tooltip_default = 0x7f1000b2;
    public static final int search_menu_title = 0x7f1002cb;
    public static final int status_bar_notification_info_overflow = 0x7f1002e5;

    // sync
    public static final int alive_account_type;
    /**
     * Has no initializer, so it is not a constant variable and code that reads it loads the field
     * at run time.
     */
    public static final int alive_authority;
    /**
     * Unlike its neighbours, this one has an initializer, so it is a compile-time constant and
     * 0x7f100028 is copied into each class that reads it; changing it means recompiling those
     * readers.
     */
    public static final int alive_task_affinity = 0x7f100028;

    // assigned here so that the values are not inlined as compile-time constants
    static {
        // Java requires each blank final to be assigned exactly once before class initialization
        // ends; the compiler rejects a missing or repeated assignment.
        alive_account_type = 0x7f100026;
        alive_authority = 0x7f100027;
        // app_name is declared among the common resources but its value 0x7f10002a is set only
        // here.
        app_name = 0x7f10002a;
    }
}
