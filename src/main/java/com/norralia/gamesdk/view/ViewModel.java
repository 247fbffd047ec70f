package com.norralia.gamesdk.view;

/** Base of the screens' layout models. */
public abstract class ViewModel {
}
