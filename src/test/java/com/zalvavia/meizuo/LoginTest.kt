package com.zalvavia.meizuo

import com.zalvavia.meizuo.utils.Contacts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class LoginTest : AppTest() {
    @Test
    fun loginWithSentCodeStoresTokenAndProfile() {
        val phone = login()
        assertTrue(MyApplication.isLogin())
        assertEquals(MyApplication.token, Contacts.getToken())
        assertEquals("用户" + phone.takeLast(4), Contacts.getNickName())
    }
}
