package com.selvifen.user.model;

/**
 * EventBus event: the user was logged out, screens show the logged-out state.
 */
public class ClearLoginStatus {
}
