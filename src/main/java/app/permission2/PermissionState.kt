/*
 * Holds the outcome for one permission or for a combination of several. The list constructor
 * concatenates the names, sorts the inputs into grantedList and denied, and sets granted only when
 * every input is granted and shouldShowRationale when any input wants a rationale. Equality and
 * hashing use only name, granted and rationale, never the two lists.
 */
package app.permission2

import io.reactivex.Observable
import java.util.ArrayList

class PermissionState {
    val name: String
    val granted: Boolean
    val shouldShowRationale: Boolean
    val denied: ArrayList<PermissionState>
    val grantedList: ArrayList<PermissionState>

    /**
     * Single-permission states keep both lists empty.
     */
    constructor(name: String, granted: Boolean, shouldShow: Boolean) {
        this.denied = ArrayList()
        this.grantedList = ArrayList()
        this.name = name
        this.granted = granted
        this.shouldShowRationale = shouldShow
    }

    constructor(states: List<PermissionState>) {
        this.denied = ArrayList()
        this.grantedList = ArrayList()
        // Names are appended with no separator, so states named A and B give the name AB.
        this.name = Observable.fromIterable(states)
            .map { it.name }
            .collectInto(StringBuilder()) { builder, name -> builder.append(name) }
            .blockingGet()
            .toString()
        for (state in states) {
            if (state.granted) {
                this.grantedList.add(state)
            } else {
                this.denied.add(state)
            }
        }
        // On an empty list, all emits true and any emits false, so an empty list yields granted
        // true and rationale false.
        this.granted = Observable.fromIterable(states).all { it.granted }.blockingGet() ?: false
        this.shouldShowRationale = Observable.fromIterable(states).any { it.shouldShowRationale }.blockingGet() ?: false
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val p = other as? PermissionState ?: return false
        if (this.granted != p.granted) return false
        if (this.shouldShowRationale != p.shouldShowRationale) return false
        return this.name == p.name
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = result * 31 + if (granted) 1 else 0
        result = result * 31 + if (shouldShowRationale) 1 else 0
        return result
    }

    override fun toString(): String {
        return "Permission{name='$name', granted=$granted, shouldShowRequestPermissionRationale=$shouldShowRationale}"
    }
}
