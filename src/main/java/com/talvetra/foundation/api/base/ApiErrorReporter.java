package com.talvetra.foundation.api.base;

/**
 * Automatic API error reporter.
 * Checks the result code and shows the error message
 * as a toast if the request failed.
 */
public class ApiErrorReporter {

    /**
     * Check an API response and display an error toast if it failed.
     *
     * @param response the API response to check
     * @param <T>      the data type
     */
    public static <T extends ApiModel> void showErrorIfFailed(ApiResponse<T> response) {
        if (response == null){
            return;
        }
        // Any exception thrown while checking or showing is swallowed, so reporting never reaches
        // the caller.
        try{
            if (response.isSuccess()) {
                return; //正确返回
            }
            // Only the message is shown; logError ignores the code.
            BaseApiRequest.logError(response.getCode(), response.getMessage());
        }catch(Exception e){

        }
    }
}
