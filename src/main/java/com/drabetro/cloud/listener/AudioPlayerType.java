package com.drabetro.cloud.listener;

// what the audio service is told to do through EBAudioServiceEntity
public enum AudioPlayerType {
    // stop and release the player
    SERVICE_RELEASE
}
