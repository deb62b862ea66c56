package com.selvifen.user.model;

/**
 * EventBus event: the user's info changed and the side menu should refresh.
 */
public class MenuInfo {
}
