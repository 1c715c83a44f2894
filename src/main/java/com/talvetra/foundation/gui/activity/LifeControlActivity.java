package com.talvetra.foundation.gui.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Root of the app's activities. The lifecycle manager itself lives in BaseActivity.
 */
public abstract class LifeControlActivity extends AppCompatActivity {
}
