/*
 * Handles callbacks from the Xiaomi push SDK. Message callbacks record the payload text, plus
 * whichever of topic, alias or user account is set first, into instance fields. A tapped
 * notification's payload is parsed as JSON into PushMessageBean and opens either the web view on
 * its URL or the home screen. Command callbacks store the registration id, alias, topic or
 * accepted time window only on result code 0, and a successful registration result also sends the
 * id to the server through registerPushId.
 */
package com.talvetra.camerax.foundation.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talvetra.camerax.foundation.api.beans.PushMessageBean;
import com.talvetra.camerax.foundation.api.request.RegisterApnsRequest;
import com.talvetra.camerax.foundation.device.JsonUtils;
import com.talvetra.camerax.gui.activity.HomeActivity;
import com.talvetra.camerax.gui.activity.webview.WebviewActivity;
import com.talvetra.foundation.api.base.ApiResultCallback;
import com.talvetra.foundation.api.base.BaseApiBean;
import com.talvetra.foundation.util.AppContextHolder;
import com.talvetra.mdlog.MDLog;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class DokiMiMessageReceiver extends PushMessageReceiver {

    private String mRegId;
    private long mResultCode = -1;
    private String mReason;
    private String mCommand;
    private String mMessage;
    private String mTopic;
    private String mAlias;
    private String mUserAccount;
    private String mStartTime;
    private String mEndTime;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        // Only one of topic, alias or user account is stored per message, checked in that order;
        // the other two keep their earlier values.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
        try {
            PushMessageBean bean = JsonUtils.fromJson(mMessage, PushMessageBean.class);
            // A type of "link" always opens the home screen, even when a URL is present. Other
            // types open the URL when it is non-empty and otherwise fall back to home. Any
            // exception here, such as one from a null type, is swallowed by the empty catch, and
            // then no screen opens.
            if (bean.getType().equals("link")) {
                toHomeActivity();
            } else {
                if (!TextUtils.isEmpty(bean.getUrl())) {
                    toH5Activity(bean.getUrl());
                } else {
                    toHomeActivity();
                }
            }
        } catch (Exception ex) {
        }
    }

    // 启动 WebView
    private void toH5Activity(String url) {
        // Uses AppContextHolder's context rather than the callback's. Starting an activity from
        // outside an Activity requires FLAG_ACTIVITY_NEW_TASK. The "url" key must match the key
        // WebviewActivity reads.
        Intent intent = new Intent(AppContextHolder.getContext(), WebviewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        intent.putExtras(bundle);
        AppContextHolder.getContext().startActivity(intent);
    }

    // 启动 HomeActivity
    private void toHomeActivity() {
        // Uses the same context and NEW_TASK flag as toH5Activity, with no extras.
        Intent intent = new Intent(AppContextHolder.getContext(), HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.getContext().startActivity(intent);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Missing arguments become null instead of throwing, so the branches below may store null.
        String cmdArg1 = (arguments != null && arguments.size() > 0 ? arguments.get(0) : null);
        String cmdArg2 = (arguments != null && arguments.size() > 1 ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // Result code 0 is treated as success; on any other code, each branch keeps the
            // previous value.
            if (message.getResultCode() == 0) {
                mRegId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0) {
                // accept-time is the only command that uses two arguments: the first is stored as
                // the start and the second as the end.
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        MDLog.i("MiPush===","MIPUSH 注册成功" + mRegId);
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = (arguments != null && arguments.size() > 0 ? arguments.get(0) : null);
        String cmdArg2 = (arguments != null && arguments.size() > 1 ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // Only a successful register command stores the id and reports it to the server, and
            // each such callback sends a new request.
            if (message.getResultCode() == 0) {
                mRegId = cmdArg1;
                registerPushId(mRegId);
            }
        }
    }

    /**
     * Static, so it needs no receiver instance. Each call issues a new RegisterApnsRequest with a
     * fresh callback that ignores the answer.
     */
    public static void registerPushId(String registrationId) {
        new RegisterApnsRequest(registrationId).execute(new ApiResultCallback<BaseApiBean>() {
        });
    }
}
