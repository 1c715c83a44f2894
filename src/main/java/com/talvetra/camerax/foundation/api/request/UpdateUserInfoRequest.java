/*
 * Sends a profile update to "/user/profile/update" with nickname, avatar and sex parameters and
 * parses the reply as UpdateUserInfoBean.
 */
package com.talvetra.camerax.foundation.api.request;

import com.talvetra.camerax.foundation.api.beans.UpdateUserInfoBean;

/**
 * 功能描述：更新个人信息
 */
public class UpdateUserInfoRequest extends BaseDokiApiRequest<UpdateUserInfoBean> {

    public UpdateUserInfoRequest(String nickName, String avatar, String sex) {
        super("/user/profile/update");
        params.put("nickname",nickName);
        params.put("avatar",avatar);//头像地址
        params.put("sex",sex);//性别
    }

}
