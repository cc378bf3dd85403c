/*
 * A zero-argument function object bound to an AccountManager receiver; invoke returns the value of
 * AccountManager.getUserId2().
 */
package app.runhealth

import app.account3.AccountManager
import kotlin.jvm.internal.FunctionReferenceImpl

internal class UserIdReference(receiver: AccountManager) :
    FunctionReferenceImpl(0, receiver, AccountManager::class.java, "getUserId", "getUserId()Ljava/lang/String;", 0),
    Function0<Any?> {
    override fun invoke(): Any? = AccountManager.getUserId2()
}
