package app.sharing

/**
 * The signed-in user's details that hybrid pages may ask for; the app registers one implementation
 * with the service loader.
 */
interface UserInfoProvider {
    fun getUserId(): String?
    fun getImages(): String?
    fun getNickname(): String?
    fun getSessionId(): String?
    fun getGender(): Int?
    fun getUserToken(): String?
}
