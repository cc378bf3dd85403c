package rnhost

/**
 * An activity that hosts an EvviNia page and closes it itself; the bridge's closeEvviNia asks it to
 * close instead of finishing the activity.
 */
interface EvviNiaHost {
    fun close()
}
