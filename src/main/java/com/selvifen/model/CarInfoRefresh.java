package com.selvifen.model;

/**
 * EventBus event: the car info changed and should be reloaded.
 */
public class CarInfoRefresh {
}
