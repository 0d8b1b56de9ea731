/*
 * Checks that Gson maps a home config answer onto the BaseBean envelope and its nested beans, with
 * JSON keys matching the snake_case field names. The anonymous TypeToken subclass keeps the
 * ChargeConfigBean type argument, so data comes back as that bean and not as a generic map.
 */
package com.alvaza.chargebao.bean

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class BeanParsingTest {

    @Test
    fun homeConfigEnvelopeParsesWithNestedBeans() {
        val json = """{"code":0,"data":{
            "charge":{"charge_speed_time":600,"single_receive_coin":20,"unreceive_coin":140},
            "checkin":{"checkined_days":2,"general_coin":100,"surplus_times":5,"third_red_packet":1},
            "newer_red":1,
            "home_footer":{"tip":1,"tip_money":0.3,"tip_time":1700000000},
            "inspire_video":{"total_times":10,"done_times":3},
            "url":{"dzp":"http://127.0.0.1/dzp","ggk":"http://127.0.0.1/ggk"},
            "tool_task":{"protect_time":300}}}"""
        val bean = Gson().fromJson<BaseBean<ChargeConfigBean>>(
            json, object : TypeToken<BaseBean<ChargeConfigBean>>() {}.type)

        assertEquals(0, bean.code)
        val config = bean.data!!
        assertEquals(140, config.charge!!.unreceive_coin)
        // 600 lands in a Long field, hence 600L.
        assertEquals(600L, config.charge!!.charge_speed_time)
        assertEquals(2, config.checkin!!.checkined_days)
        // Fields that are absent from the JSON, such as seventh_red_packet here and cy below, stay
        // null.
        assertNull(config.checkin!!.seventh_red_packet)
        assertEquals(0.3, config.home_footer!!.tip_money!!, 0.0)
        assertEquals(3, config.inspire_video!!.done_times)
        assertEquals("http://127.0.0.1/ggk", config.url!!.ggk)
        assertNull(config.url!!.cy)
        assertEquals(300, config.tool_task!!.protect_time)
    }
}
