package com.talvetra.camerax.assets;

import com.talvetra.foundation.util.event.BaseEvent;

/**
 * Posted by LoadMetaDataService once the phone's videos and images are in the database.
 */
public class AlbumLoadCompleteEvent extends BaseEvent {
}
