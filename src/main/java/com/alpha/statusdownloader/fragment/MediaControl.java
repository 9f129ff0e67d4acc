package com.alpha.statusdownloader.fragment;

/**
 * <b>MediaControl</b>
 * Pauses and starts the media shown by a detail page.
 */
public interface MediaControl {

    void pause();

    void play();
}
