package app.health.model

import app.action.DelegatingLambda

data class TitleBean(val title: String) {

    /**
     * Declared in the body, so it is excluded from equals, hashCode and copy.
     */
    val lazy = j80.j_2(DelegatingLambda(this, 13))
}
