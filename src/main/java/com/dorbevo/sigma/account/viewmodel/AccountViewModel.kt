/*
 * Gives the account screens one AccountStore, constructed with 0.
 */
package com.dorbevo.sigma.account.viewmodel

import account.binding.AccountStore
import androidx.lifecycle.ViewModel

class AccountViewModel : ViewModel() {

  val store = AccountStore(0)

}
