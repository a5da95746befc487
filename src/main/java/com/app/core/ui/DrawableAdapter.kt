/*
 * Binds each Drawable in a BaseQuickAdapter list to one item_drawable row, handing it to Glide
 * with the context passed at construction for loading into that row's iv_wifi_drawable ImageView.
 */
package com.app.core.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xd.powersave.justfun.R

class DrawableAdapter(val mcontext: Context)  :
    BaseQuickAdapter<Drawable, BaseViewHolder>(R.layout.item_drawable) {

    override fun convert(holder: BaseViewHolder, item: Drawable) {
        Glide.with(mcontext).load(item).into(holder.getView<ImageView>(R.id.iv_wifi_drawable))
    }
   
}
