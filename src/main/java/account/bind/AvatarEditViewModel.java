/*
 * Keeps avatar-edit screen state through the AgeSettingStore base and captures the account's
 * cached user info once, when the view model is built.
 */
package account.bind;

import app.account3.AccountManager;
import com.ixrara.slytherin.data.account.UserInfo;
import com.dorbevo.sigma.account.state.AvatarEditState;
import mvi.AgeSettingStore;

public final class AvatarEditViewModel extends AgeSettingStore<AvatarEditState> {

    public final UserInfo userInfo;

    public AvatarEditViewModel(AvatarEditState initialState) {
        super(initialState);

        UserInfo cachedUserInfo = AccountManager.getUserInfo();

        this.userInfo = cachedUserInfo;
    }
}
