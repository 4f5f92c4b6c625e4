package com.drabetro.cloud.entities;

import java.io.Serializable;

// a TV broadcast item, passed on as the itemEntity extra of a TV intent
public class TvBroadcastItemEntity implements Serializable {
}
