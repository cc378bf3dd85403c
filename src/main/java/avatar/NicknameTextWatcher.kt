package avatar

import android.text.Editable
import android.text.TextWatcher
import com.dorbevo.sigma.account.fragment.AvatarEditFragment

/** The avatar editor's nickname filter: characters of AvatarEditFragment.forbiddenChars are removed as they are typed. */
class NicknameTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable) {
        var index = s.length - 1
        while (index >= 0) {
            // A delete calls this watcher again (re-entrantly), which may shorten the text below index.
            if (index < s.length && AvatarEditFragment.forbiddenChars.contains(s[index])) {
                s.delete(index, index + 1)
            }
            index--
        }
    }
}
