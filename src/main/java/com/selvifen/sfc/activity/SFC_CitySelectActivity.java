package com.selvifen.sfc.activity;

import com.selvifen.route.activity.CitySelectActivity;

/** The free-ride start or destination city; returns "city" like the carpool city list. */
public class SFC_CitySelectActivity extends CitySelectActivity {
}
