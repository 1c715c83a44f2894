/*
 * Item click callback whose OnItemClicked method receives the clicked position.
 */
package com.talvetra.camerax.gui.view.adapter

interface IOnItemClickListener {
  fun OnItemClicked(position: Int)
}
