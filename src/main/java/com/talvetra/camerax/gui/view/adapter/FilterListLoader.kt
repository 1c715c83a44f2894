/*
 * Runnable that reads the local "filter_ui" resource and builds one BeautyFilterBean per entry,
 * with an icon path, a name in the app's language and an overlay colour. Each bean goes into the
 * adapter's filterList. If idFilter is empty every bean is added, otherwise only beans whose id is
 * in idFilter are added. The beans are appended without clearing filterList first. It then posts
 * the adapter notifications to the main thread.
 */
package com.talvetra.camerax.gui.view.adapter

import android.graphics.Color
import com.talvetra.camerax.foundation.api.beans.FilterExtBean
import com.talvetra.camerax.foundation.device.JsonUtils
import com.talvetra.camerax.foundation.device.StyleInfoManager
import com.talvetra.foundation.thread.ThreadPools
import com.talvetra.foundation.util.AppContextHolder
import kotlin.jvm.internal.Ref

internal class FilterListLoader(
  private val adapter: HomeFilterAdapter, 
  private val idFilter: Ref.ObjectRef<List<String>>) : Runnable {

  override fun run() {
    val localResourceBean = StyleInfoManager.getLocalResourceBean("filter_ui")
    val resourcePath = StyleInfoManager.getResourcePath("filter_ui")
    // When the resource is missing or has no entries, nothing is added, but the notifications
    // below still run.
    if (localResourceBean != null && localResourceBean.list.size > 0) {
      val tempList = ArrayList<BeautyFilterBean>()
      for (i in 0 until localResourceBean.list.size) {
        val extBean = JsonUtils.fromJson(localResourceBean.list[i].ext, FilterExtBean::class.java)
        val filterPath = resourcePath + localResourceBean.list[i].id + "@2x.png"
        val name = if (AppContextHolder.isChineseLanguage()) {
          extBean.lan.zhHans.name
        } else {
          extBean.lan.en.name
        }
        // overlay is read as [r, g, b, alpha], where alpha is a fraction scaled to 0–255; for
        // example [255, 0, 0, 0.5] gives argb(127, 255, 0, 0).
        tempList.add(BeautyFilterBean(
          filterPath, 
          name, 
          0, 
          0f, 
          localResourceBean.list[i].id, 
          0, 
          "",
          "",
          Color.argb(((extBean.overlay[3] as Number).toFloat() * 255).toInt(),  //透明度
              (extBean.overlay[0] as Number).toInt(),  //r
              (extBean.overlay[1] as Number).toInt(),  //g
              (extBean.overlay[2] as Number).toInt() //b
          )))
      }
      // 如果不存在滤镜列表， 则将所有滤镜作为发现滤镜生效。
      if (idFilter.element.isEmpty()) {
        adapter.filterList.addAll(tempList)
      } else {
        tempList.forEach {
          if (idFilter.element.contains(it.id)) {
            adapter.filterList.add(it)
          }
        }
      }
    }

    // The notifications are posted so that the adapter is notified on the main thread, whichever
    // thread runs this loader.
    ThreadPools.mainThread.post(Runnable {
      adapter.notifyDataSetChanged()
      adapter.notifyItemChanged(adapter.filterList.size)
    })
  }

}
