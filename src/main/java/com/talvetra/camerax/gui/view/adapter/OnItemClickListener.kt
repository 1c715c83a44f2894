/*
 * Click callback without parameters, so no position or item data is passed.
 */
package com.talvetra.camerax.gui.view.adapter

/** * Description: 创建对一个接口进行简便描述的接口 */ 
interface OnItemClickListener {
  fun onItemClick()
}
