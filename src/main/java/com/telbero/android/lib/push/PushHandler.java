package com.telbero.android.lib.push;

/**
 * Marks the component that handles incoming push messages.
 */
public interface PushHandler {
}
