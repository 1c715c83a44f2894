/*
 * Requests /account/register/temporary with no extra parameters, parsing the reply as
 * AccountRegisterTemporaryBean.
 */
package com.talvetra.camerax.foundation.api.request

import com.talvetra.camerax.foundation.api.beans.AccountRegisterTemporaryBean

class AccountRegisterTemporaryRequest : BaseDokiApiRequest<AccountRegisterTemporaryBean>("/account/register/temporary")
