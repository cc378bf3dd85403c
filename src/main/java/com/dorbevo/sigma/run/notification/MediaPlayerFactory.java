/*
 * Produces AudioPlayer instances on demand through create.
 */
package com.dorbevo.sigma.run.notification;

public interface MediaPlayerFactory {
    AudioPlayer create();
}
