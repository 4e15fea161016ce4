/*
 * Common base for RecyclerView adapters whose holders extend BaseViewHolder.
 */
package ru.renvara.komissar.screens.base;

import android.support.v7.widget.RecyclerView;

public abstract class BaseAdapter<VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

}
