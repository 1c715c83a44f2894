/*
 * Keeps the account state: a session id and a JSON copy of the profile, both in UserPreference,
 * plus one row per user id in the local user table. initUser picks the path. With no stored
 * session id it registers a temporary account, stores the returned id and then logs in. Otherwise
 * it logs in directly. Login fetches the profile, caches it as JSON and adds a table row the first
 * time a user id appears, while the getters read only that cached JSON.
 */
package com.talvetra.camerax.foundation.account

import android.text.TextUtils
import com.google.gson.Gson
import com.talvetra.camerax.foundation.analytics.EventTracker
import com.talvetra.camerax.foundation.api.beans.AccountRegisterTemporaryBean
import com.talvetra.camerax.foundation.api.beans.UserProfileMeBean
import com.talvetra.camerax.foundation.api.request.AccountRegisterTemporaryRequest
import com.talvetra.camerax.foundation.api.request.UserProfileMeRequest
import com.talvetra.camerax.foundation.db.DBHelperFactory
import com.talvetra.camerax.gui.db.UserBean
import com.talvetra.foundation.account.IUser
import com.talvetra.foundation.api.base.ResponseCallback
import com.talvetra.foundation.preference.UserPreference
import com.talvetra.foundation.thread.ThreadPools
import java.util.UUID
import kotlinx.coroutines.experimental.launch

class User private constructor() : IUser {

    /**
     * Returns null until a login has cached a profile that has data.
     */
    override fun getUserId(): String? {
        getUserInfo()?.data?.let {
                        return it.user_id
        }
        return null
    }

    override fun getUserType(): String?{
        getUserInfo()?.data?.let {
            return it.user_type
        }
        return null
    }

    override fun getSessionId(): String? {

        return UserPreference.getString(SESSION_ID_KEY, "")
    }

    fun initUser() {

        val sessionId = getSessionId()
        // isEmpty is true for both null and "", so a missing key and the blank written after a
        // failed registration both lead to register.
        if (TextUtils.isEmpty(sessionId)) {
            register()
        } else {
            login()
        }
    }

    private fun register() {
        ThreadPools.rightNowExecutor.execute {
            AccountRegisterTemporaryRequest().execute(object : ResponseCallback<AccountRegisterTemporaryBean>() {
                override fun onSuccess(bean: AccountRegisterTemporaryBean?) {
                    super.onSuccess(bean)
                    UserPreference.setString(SESSION_ID_KEY, bean?.data?.sessionid)

                    // The tracker gets the id only when it is non-empty, but login still runs
                    // either way.
                    if (!TextUtils.isEmpty(bean?.data?.sessionid)) {
                        EventTracker.setUserId(bean?.data?.sessionid!!)
                    }
                    login()
                }

                override fun onError(ec: Int, em: String?) {
                    super.onError(ec, em)
                    // Blanking the id makes the next initUser call register again.
                    UserPreference.setString(SESSION_ID_KEY, "")
                }
            })
        }
    }

    private fun login() {
        ThreadPools.rightNowExecutor.execute {
            UserProfileMeRequest().execute(object : ResponseCallback<UserProfileMeBean>() {
                override fun onSuccess(bean: UserProfileMeBean?) {
                    super.onSuccess(bean)
                    // A response without data leaves the earlier cached profile and the table as
                    // they were.
                    if (bean?.data == null) {
                        return
                    }

                    // The cache writes run in a coroutine, so they can finish after onSuccess has
                    // returned.
                    launch {
                        val json = Gson().toJson(bean)
                        // the account row and MoliveKit read the user's type under its own key
                        UserPreference.setString(UserPreference.USER_TYPE, bean.data?.user_type)
                        UserPreference.setString(USER_INFO, json)
                        val user = bean?.data!!
                        // first login of this user on the device: store it with a new local index
                        if(DBHelperFactory.getUserTable().getUserInfoById(user.user_id) == null){
                            // The JSON was built before this assignment, so the cached profile
                            // does not hold the new index.
                            user.user_index = UUID.randomUUID().toString()
                            DBHelperFactory.getUserTable().insert(UserBean().apply {
                                user_id = user.user_id
                                user_index = user.user_index
                            })
                        }
                    }
                }

                override fun onError(ec: Int, em: String?) {
                    super.onError(ec, em)
                }
            })
        }
    }

    /**
     * Parses the stored string again on every call, so getUserId and getUserType each parse it
     * once.
     */
    private fun getUserInfo(): UserProfileMeBean? {
        val userInfo = UserPreference.getString(USER_INFO, "")
        if (TextUtils.isEmpty(userInfo)) return null
        return Gson().fromJson<UserProfileMeBean>(userInfo, UserProfileMeBean::class.java)
    }

    companion object {

        private val USER_INFO = "user_info"

        private val SESSION_ID_KEY = UserPreference.SESSION_ID

        private var INSTANCE: User? = null

        /**
         * The second null check inside the lock stops two threads that both passed the first check
         * from each creating an instance.
         */
        fun getInstance(): User {
            if (INSTANCE == null) {
                synchronized(User::class) {
                    if (INSTANCE == null) {
                        INSTANCE = User()
                    }
                }
            }
            return INSTANCE!!
        }
    }

}
