// Stand-in for the loading-dialog widget: a Dialog with a spinner and a line of text, styled by the StyleManager given to initStyle.
package com.xiasuhuei321.loadingdialog.view;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiasuhuei321.loadingdialog.manager.StyleManager;

public class LoadingDialog {
    private static StyleManager style = new StyleManager();

    private final Dialog dialog;
    private final TextView text;

    public LoadingDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                context.getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        if (style.getContentSize() > 0) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.getContentSize());
        }
        layout.addView(text);
        dialog.setContentView(layout);
        dialog.setCancelable(!style.isIntercept());
        dialog.setCanceledOnTouchOutside(!style.isIntercept());
        if (!style.isAnim() && dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(0);
        }
    }

    /** Sets the style of every dialog created after this call. */
    public static void initStyle(StyleManager styleManager) {
        style = styleManager;
    }

    public LoadingDialog setLoadingText(String loadingText) {
        text.setText(loadingText);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void close() {
        dialog.dismiss();
    }
}
