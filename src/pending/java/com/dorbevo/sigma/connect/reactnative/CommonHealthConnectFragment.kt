package com.dorbevo.sigma.connect.reactnative

/** The health-app detail page that React Native opens is the one of the connect pages. */
typealias CommonHealthConnectFragment = com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment
