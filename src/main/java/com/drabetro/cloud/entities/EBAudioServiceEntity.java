package com.drabetro.cloud.entities;

import com.drabetro.cloud.listener.AudioPlayerType;

import java.io.Serializable;

// eventBus event telling the audio service what to do
public class EBAudioServiceEntity implements Serializable {
    /**
     * Only the constructor sets it in this class, though the field is public and not final.
     */
    public AudioPlayerType type;

    public EBAudioServiceEntity(AudioPlayerType type) {
        this.type = type;
    }
}
