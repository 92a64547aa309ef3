package com.jallenia.startover_lib.repository.bean

/** One day signed in: the day (yyyy-MM-dd) and the number of days signed so far. */
data class SignBean(val date: String, val signCount: Int)
