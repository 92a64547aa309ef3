package com.jallenia.startover_lib.redpacket

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import com.jallenia.startover_lib.R
import unnamed.SignManager

/** The red packet page: signs the day in, once a day, and shows how many days are signed. */
class RedPacketActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sign = SignManager.signToday()
        setContentView(TextView(this).apply { text = getString(R.string.red_packet_sign_count, sign.signCount) })
    }
}
