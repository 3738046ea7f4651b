/*
 * Two-step callback: work that takes a status flag, then a completion signal.
 */
package com.tormedor.imagetovideomaker.utils.asyncloader;

/**
 * Work for Creative_ActivityBase.doBackGround: onDoBackGround runs off the UI thread, then
 * onComplelted runs on it.
 */
public interface IDoBackGround {
    void onDoBackGround(boolean status);

    void onComplelted();
}
