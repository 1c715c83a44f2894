// Stand-in for the loading-dialog widget's style holder: the options that LoadingDialog.initStyle applies to every dialog made afterwards.
package com.xiasuhuei321.loadingdialog.manager;

public class StyleManager {
    private boolean anim = true;
    private int contentSize = -1;
    private boolean intercept;

    /** Whether the dialog animates as it opens and closes. */
    public StyleManager Anim(boolean anim) {
        this.anim = anim;
        return this;
    }

    /** How often a result animation repeats; this dialog shows none, so it has no effect. */
    public StyleManager repeatTime(int times) {
        return this;
    }

    /** Text size in sp; -1 keeps the theme's size. */
    public StyleManager contentSize(int size) {
        this.contentSize = size;
        return this;
    }

    /** Whether the dialog keeps the back key and outside taps from closing it. */
    public StyleManager intercept(boolean intercept) {
        this.intercept = intercept;
        return this;
    }

    public boolean isAnim() {
        return anim;
    }

    public int getContentSize() {
        return contentSize;
    }

    public boolean isIntercept() {
        return intercept;
    }
}
