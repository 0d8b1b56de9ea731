/*
 * Helpers that decide whether an API response bean succeeded and, on failure, show a toast chosen
 * from its numeric code. Success needs a non-null bean with code 1 and non-null data. Known codes
 * map to fixed messages; any other code falls back to the caller's text.
 */
package app.core

import com.alvaza.chargebao.bean.BaseBean

fun toastOrRun(
    bean: BaseBean<out Any>?,
    toastMsg: String = "网络请求失败，请检查手机网络",
    block: () -> Unit
) {
    if (isFailed(bean)) {
        // An empty toastMsg suppresses the toast entirely, even for codes that have their own
        // message.
        if (isTextNotEmpty(toastMsg)) {
            // A null bean passes code 0, which no branch matches, so the default message is shown.
            errorMessage(bean?.code ?: 0, toastMsg).showToast()
        }
        return
    }
    // block runs only on success; a failed response skips it without any callback.
    block()
}

fun isFailed(bean: BaseBean<out Any>?): Boolean {
    // Code 1 with null data still counts as failure.
    return bean == null || bean.code != 1 || bean.data == null
}

fun errorMessage(code: Int, defaultToastMsg: String): String {
    if (code == -1) return "服务器错误"
    else if (code == 1022) return "access_token错误"

    else if (code == 3100) return "未绑定微信"

    else if (code == 3200) return "未绑定支付宝"
    else if (code == 3201) return "提现金币错误"
    else if (code == 3202) return "超过每日提现次数"
    else if (code == 3203) return "已存在新用户提现"
    else if (code == 3204) return "新人提现未过限制时间"
    else if (code == 3205) return "提现金币余额不足"

    else if (code == 3300) return "非法的充电收益"

    else if (code == 3401) return "签到未过限制时间"
    else if (code == 3402) return "超过每日签到次数"

    else if (code == 3501) return "领取充电收益异常，金币不足"
    else if (code == 3520) return "领取金币数错误"
    else if (code == 3502) return "新人红包只可以领取一次"
    else if (code == 3503) return "未查询到签到记录"
    else if (code == 3504) return "签到红包已领取"
    else if (code == 3505) return "领取的气泡不存在"
    else if (code == 3506) return "气泡已领取"
    else if (code == 3507) return "翻倍奖励来源记录不存在"
    else if (code == 3508) return "本次奖励翻倍已领取"
    else if (code == 3509) return "领取的抽奖红包不存在"
    else if (code == 3510) return "抽奖次数不足"
    else if (code == 3511) return "奖励已领取"

    else if (code == 3601) return "今日抽奖次数已用完"
    else if (code == 3602) return "抽奖领取金币失败"

    else if (code == 1000) return "参数错误"
    else if (code == 1001) return "参数解码失败"
    else if (code == 1002) return "参数解码后转成json格式失败"
    // Unmapped codes, including 0 and 1, return the caller's message unchanged.
    return defaultToastMsg
}
