/*
 * Photo-edit filter click callback that passes the index and a nullable FilterExtBean.
 */
package com.talvetra.camerax.gui.view.adapter

import com.talvetra.camerax.foundation.api.beans.FilterExtBean

interface IPhotoEditFilterAdapterListener {
  fun onItemClick(index: Int, extBean: FilterExtBean?)
}
