/*
 * Stores each page passed in as currentPage and returns whether it equals the fixed target.
 */
package com.dorbevo.sigma.compose.trainingplan.screen

/** 判断页码是否等于目标页。 */
internal class PageSettledChecker(private val target: Int) {
    var currentPage = 0
        private set
    suspend operator fun invoke(page: Int): Boolean {
        currentPage = page
        return currentPage == target
    }
}
