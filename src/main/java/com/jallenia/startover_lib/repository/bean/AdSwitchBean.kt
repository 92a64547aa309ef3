package com.jallenia.startover_lib.repository.bean

/** The ad switch: the flags are 0 or 1, businessId is issued by the server. */
class AdSwitchBean(val businessId: String, val blackType: Int, val isBlack: Int, val compliantAdInit: Int, val isCompliant: Int)

class BlackIdBean(val isBlack: Int)
