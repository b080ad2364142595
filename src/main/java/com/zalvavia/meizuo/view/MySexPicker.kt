/*
 * Wheel option picker whose choices come from a fixed two-item list of sex labels.
 */
package com.zalvavia.meizuo.view

import android.app.Activity

import com.github.gzuliyujiang.wheelpicker.OptionPicker

import java.util.LinkedList

class MySexPicker(activity: Activity) : OptionPicker(activity) {
    val DATA_CN: List<String> = listOf("女", "男")
    override fun provideData(): MutableList<*> {
        // Fresh list per call, so changes to the returned list leave DATA_CN untouched.
        val data: MutableList<String> = LinkedList()
        data.addAll(DATA_CN)
        return data
    }

}
