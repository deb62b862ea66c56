package com.selvifen.setting.activity;

import com.selvifen.activity.WebActivity;

/**
 * The settings' and rules' pages: the same web screen ("url", "title").
 */
public class SettingWebActivity extends WebActivity {
}
