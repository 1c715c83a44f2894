/*
 * Event carrying a list of photo beans. The constructor keeps the given list reference, so
 * getPhotos and getPhotoList return that same list, and changes made through it are seen by every
 * holder.
 */
package com.talvetra.camerax.assets;

import com.talvetra.camerax.gui.db.BasePhotoBean;
import com.talvetra.foundation.util.event.BaseEvent;

import java.util.List;

public class PhotoListEvent extends BaseEvent {

    private List<BasePhotoBean> photos;

    public List<BasePhotoBean> getPhotos() {
        return this.photos;
    }

    public List<BasePhotoBean> getPhotoList() {
        return this.photos;
    }

    public PhotoListEvent(List<BasePhotoBean> photos) {
        this.photos = photos;
    }
}
