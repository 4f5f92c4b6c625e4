package com.drabetro.cloud.listener;

/**
 * What the audio service is told to do through EBAudioServiceEntity.
 */
public enum AudioPlayerType {
    // stop playing and release the player, e.g. before a video starts
    SERVICE_RELEASE
}
