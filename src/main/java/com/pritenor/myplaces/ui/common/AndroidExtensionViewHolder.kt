/*
 * Base view holder that exposes its item view as a LayoutContainer for synthetic view lookups.
 */
package com.pritenor.myplaces.ui.common

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer

abstract class AndroidExtensionViewHolder(
    override val containerView: View
) : RecyclerView.ViewHolder(containerView), LayoutContainer
