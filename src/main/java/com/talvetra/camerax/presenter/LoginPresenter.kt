/*
 * Sends the login, registration, profile and avatar requests, and hands each result to one of two
 * listeners. Results reach a listener only after it is set through setLoginListenner or
 * setProfileListener; until then they are dropped. An avatar path that names a file on the device
 * is uploaded directly; any other path is first downloaded into a timestamped .jpg on external
 * storage. Face data is written to a file on a background executor, and uploadFaceFeatures later
 * sends the file named mFileName from the cache directory if that file exists.
 */
package com.talvetra.camerax.presenter

import android.os.Environment
import com.talvetra.camerax.foundation.api.beans.UploadUserIconBean
import com.talvetra.camerax.foundation.api.beans.UserProfileMeBean
import com.talvetra.camerax.foundation.api.beans.UpdateUserInfoBean
import com.talvetra.camerax.foundation.api.beans.WXRegisterCountBean
import com.talvetra.camerax.foundation.api.beans.WXRegisterStatusBean
import com.talvetra.camerax.foundation.api.request.FaceSaveRequest
import com.talvetra.camerax.foundation.api.request.LoginCountRequest
import com.talvetra.camerax.foundation.api.request.QueryRegisterWXStatusRequest
import com.talvetra.camerax.foundation.api.request.RegisterCountRequest
import com.talvetra.camerax.foundation.api.request.UpdateUserInfoRequest
import com.talvetra.camerax.foundation.api.request.UploadAvatarRequest
import com.talvetra.camerax.foundation.api.request.UserProfileMeRequest
import com.talvetra.camerax.foundation.device.StoragePaths
import com.talvetra.foundation.api.base.ApiRequestFactory
import com.talvetra.foundation.api.base.ResponseCallback
import com.talvetra.foundation.frame.presenter.WeakViewPresenter as BasePresenter
import com.talvetra.foundation.preference.UserPreference
import com.talvetra.foundation.thread.ThreadPools
import com.talvetra.foundation.util.StringUtils
import com.talvetra.mdlog.MDLog
import java.io.File
import java.io.FileOutputStream

class LoginPresenter : BasePresenter<ILogin>() {

    /**
     * Gets the results of loginCount, queryRegisterStatus and registerCount; each call goes
     * through a safe call, so a null listener just drops the result.
     */
    internal var mILoginListener: ILogin? = null
    /**
     * Gets the results of updateMyProfile and getMyProfile; it stays null until setProfileListener
     * is called.
     */
    private var mIProfileListener: IProfile? = null

    private var mFileList: MutableList<File> = ArrayList()

    /**
     * uploadFaceFeatures looks for a file with this name inside StoragePaths.getCacheDir().
     */
    internal var mFileName: String = "uploadFaceData.txt"

    /**
     * The listener may get a null bean on success, because the callback passes it on without
     * checking it.
     */
    fun updateMyProfile(nickName: String, avatar: String, sex: String) {
        UpdateUserInfoRequest(nickName, avatar, sex).execute(object : ResponseCallback<UpdateUserInfoBean>() {

            override fun onSuccess(bean: UpdateUserInfoBean?) {
                super.onSuccess(bean)
                mIProfileListener?.onUpdateProfileSuccess(bean)
            }

            override fun onError(ec: Int, em: String?) {
                super.onError(ec, em)
                mIProfileListener?.onUpdateProfileError()
            }
        })
    }

    fun getMyProfile() {
        UserProfileMeRequest().execute(object : ResponseCallback<UserProfileMeBean>() {

            override fun onSuccess(bean: UserProfileMeBean?) {
                super.onSuccess(bean)
                mIProfileListener?.onGetMyProfileSuccess(bean)
            }

            override fun onError(ec: Int, em: String?) {
                super.onError(ec, em)
                mIProfileListener?.onGetMyProfileError()
            }
        })
    }

    /**
     * Returns without any callback when the cache file is missing; otherwise FaceUploadCallback,
     * which is given this presenter, handles the response.
     */
    fun uploadFaceFeatures() {
        val file = File(StoragePaths.getCacheDir(), mFileName)
        if (!file.exists()) return
        MDLog.e("devuser", "length" + file.length())

        FaceSaveRequest(file).execute(FaceUploadCallback(this))
    }

    fun uploadUserNativeIcon(path: String?) {
        // a picture picked from the gallery is already on the device: it is uploaded as it is
        if (path != null && File(path).isFile) return uploadUserAvatar(path)
        val externalStorageDirectory = Environment.getExternalStorageDirectory()
        // The current time in milliseconds gives the file a new name on each call, so a second
        // download does not reuse the same target path.
        val absolutePath2 = externalStorageDirectory.absolutePath + File.separator + System.currentTimeMillis() + ".jpg"

        // The download itself is driven by ApiRequestFactory, with AvatarDownloadOptions getting
        // this presenter together with both the path and the File for the target.
        ApiRequestFactory.get(path, AvatarDownloadOptions(this, absolutePath2, File(absolutePath2)))
    }

    /**
     * A missing file ends the call with nothing sent and no listener told; the response goes to
     * UploadUserNativeIconCallback.
     */
    fun uploadUserAvatar(avatar: String?) {
        val file = File(avatar)
        if (!file.exists()) return
        UploadAvatarRequest(file).execute(UploadUserNativeIconCallback())
    }


    /**
     * Unlike uploadUserAvatar, this one tells no listener anything: its only effect on success is
     * the guid it stores.
     */
    fun setAvatarPhotoAndUpload(headImage: String?) {
        // The empty check comes before the File constructor, so a blank value never turns into a
        // path.
        if (StringUtils.isEmpty(headImage)) {
            return
        }
        val file = File(headImage)
        if (!file.exists()) return
        UploadAvatarRequest(file).execute(object : ResponseCallback<UploadUserIconBean>() {

            override fun onCancel() {
                super.onCancel()
            }

            override fun onSuccess(bean: UploadUserIconBean?) {
                super.onSuccess(bean)
                MDLog.e("devuser", "guid ==" + bean?.data?.guid)
                // Stored under the "GUID" key, and it may be null when the response has no data.
                UserPreference.setString("GUID", bean?.data?.guid)

            }

            override fun onError(ec: Int, em: String?) {
                super.onError(ec, em)
            }
        })
    }


    fun loginCount(tmp_id: String) {
        LoginCountRequest(tmp_id).execute(object : ResponseCallback<WXRegisterCountBean>() {
            override fun onCancel() {
                super.onCancel()
            }

            override fun onSuccess(bean: WXRegisterCountBean?) {
                super.onSuccess(bean)
                mILoginListener?.onLoginCountLoaded(bean!!)
            }

            override fun onError(ec: Int, em: String?) {
                super.onError(ec, em)
                mILoginListener?.onLoginCountError()
            }

        })
    }

    /**
     * This is the only login request here that also tells the listener about a cancel.
     */
    fun queryRegisterStatus(code: String?) {
        MDLog.e("devuser", "code==" + code)
        QueryRegisterWXStatusRequest(code!!).execute(object : ResponseCallback<WXRegisterStatusBean>() {
            override fun onCancel() {
                super.onCancel()
                mILoginListener?.onRegisterStatusCancel()
                MDLog.e("devuser", "onCancel")
            }

            override fun onSuccess(bean: WXRegisterStatusBean?) {
                super.onSuccess(bean)
                mILoginListener?.onRegisterStatusLoaded(bean!!)
                MDLog.e("devuser", "onGetWXStatusSuccess")
            }

            override fun onError(ec: Int, em: String?) {
                super.onError(ec, em)
                mILoginListener?.onRegisterStatusError()
                MDLog.e("devuser", "onError" + em + "ec" + ec)
            }
        })
    }

    /**
     * Sends the temporary id together with the chosen profile fields; the outcome goes to
     * onRegisterCountLoaded or to onRegisterCountError.
     */
    fun registerCount(tmp_id: String, sex: String, avatar: String, nickName: String) {
        RegisterCountRequest(tmp_id, sex, avatar, nickName).execute(object : ResponseCallback<WXRegisterCountBean>() {
            override fun onCancel() {
                super.onCancel()
            }

            override fun onSuccess(bean: WXRegisterCountBean?) {
                super.onSuccess(bean)
                mILoginListener?.onRegisterCountLoaded(bean!!)
            }

            override fun onError(ec: Int, em: String?) {
                super.onError(ec, em)
                mILoginListener?.onRegisterCountError()
            }

        })
    }

    fun setLoginListenner(iLogin: ILogin) {
        this.mILoginListener = iLogin
    }

    fun setProfileListener(iProfile: IProfile) {
        this.mIProfileListener = iProfile
    }

    /**
     * Returns at once, and the data is written later on ThreadPools.rightNowExecutor by
     * FileWriteTask.
     */
    fun write10KToFile(faceData10K: Array<ByteArray>) {
        ThreadPools.rightNowExecutor.execute(FileWriteTask(this, faceData10K))
    }

    /**
     * Writes the arrays in order, one after another, with no separator between them: arrays of 3
     * and 5 bytes give an 8-byte file. Opening a FileOutputStream cuts any earlier content.
     */
    internal fun writeFile10K(tmpFile: File, data: Array<ByteArray>) {
        MDLog.e("tmpFile", "tmpFile" + tmpFile.absolutePath)
        if (tmpFile.exists()) {
            tmpFile.createNewFile()
        }
        val fos = FileOutputStream(tmpFile)
        try {
            for (bytes in data) {
                fos.write(bytes)
            }
            fos.flush()
        } finally {
            fos.close()
        }
    }

}
