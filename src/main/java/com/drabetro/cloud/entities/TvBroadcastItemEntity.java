package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * A TV broadcast item, passed on as the itemEntity extra of a TV intent.
 */
public class TvBroadcastItemEntity implements Serializable {
}
