package com.talvetra.camerax.eventcenter.events

import com.talvetra.camerax.assets.ActionEvent
import com.talvetra.camerax.assets.ItemEvent
import com.talvetra.camerax.assets.MediaModeEvent
import com.talvetra.camerax.assets.PhotoListEvent
import com.talvetra.camerax.assets.StateEvent
import com.talvetra.camerax.assets.StringEvent
import com.talvetra.camerax.assets.TextEvent

// The subscribers name these events; the senders post the generic events of camerax.assets.

/** Progress code of CopyAssetsToApp. */
typealias CopyAssetsToAppEvent = ItemEvent

/** The face whose style is shown now (active, user id as label). */
typealias ShowCurrentSelectEvent = StateEvent

/** Result of the WeChat sign-in (type, code as extra). */
typealias WxSignInEvent = ActionEvent

/** Path of the avatar picked for the profile. */
typealias UserIconSelectEvent = StringEvent

/** Path of the photo or video just saved, shown as the album thumbnail. */
typealias AlbumThumbnailEvent = TextEvent

/** Photos removed from the preview. */
typealias DeletePreviewPhotoEvent = PhotoListEvent

/** New orientation of the home screen. */
typealias HomeOrientationChangedEvent = MediaModeEvent

/** Index of the filter chosen in the list. */
typealias FilterChangedEvent = com.talvetra.camerax.assets.CountEvent

/** Whether the filter list may be used. */
typealias FilterControlEvent = com.talvetra.camerax.assets.ToggleEvent
