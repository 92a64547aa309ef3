package com.jallenia.ad.util

object AdReportUtil { var baseUrl = "http://localhost:8080/" }
