package com.zalbevik.rafiq.main.fragments.message_fragment.message_item;

/**
 * A message from the data server shown on the notifications screen. Only a type so far: the
 * screen that fills it is written with MainActivity.
 */
public class BaseMessageItem {
}
