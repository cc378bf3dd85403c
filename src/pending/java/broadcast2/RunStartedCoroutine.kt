/*
 * Sets the controller's state to the value of State.START.
 */
package broadcast2

suspend fun BroadcastController.RunStartedCoroutine(){
    updateState(State.START.value)
}
